/*
 * Checks FactoryPools through Item, whose recycled field the pool flips through the verifier on
 * every take and return. It runs under Robolectric for the androidx Pools classes.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        /**
         * Starts true, so the first acquire has to flip it to false.
         */
        boolean recycled = true;

        @Override
        public StateVerifier getStateVerifier() {
            // A new verifier for each call, each writing the same field, so it doesn't matter how
            // often the pool asks for one.
            return isRecycled -> recycled = isRecycled;
        }
    }

    @Test
    public void poolMakesWhenEmptyAndHandsBackWhatWasReleased() {
        // An array, since a lambda can only capture locals that are effectively final.
        int[] made = {0};
        // Capacity 2; an empty pool calls the factory.
        Pools.Pool<Item> pool = FactoryPools.createPool(2, () -> {
            made[0]++;
            return new Item();
        });
        Item first = pool.acquire();
        assertEquals(1, made[0]);
        assertFalse(first.recycled);

        assertTrue(pool.release(first));
        assertTrue(first.recycled);
        // Release and then acquire gives back the same object without calling the factory.
        assertSame(first, pool.acquire());
        assertFalse(first.recycled);
        assertEquals(1, made[0]);
        // The pool is empty again, so this acquire makes a new Item and made reaches 2.
        assertNotSame(first, pool.acquire());
        assertEquals(2, made[0]);
    }

    @Test
    public void listPoolHandsBackEmptiedLists() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool();
        List<String> list = pool.acquire();
        list.add("used");
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        // The list pool empties a list between release and the next acquire, so no old entries
        // reach the next user.
        assertTrue(again.isEmpty());
    }
}
