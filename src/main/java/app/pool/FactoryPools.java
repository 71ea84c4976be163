/*
 * Builds androidx object pools whose acquire never returns null. Each pool is wrapped in
 * PoolWrapper, which calls a Factory when the underlying SynchronizedPool is empty and runs a
 * Resetter on release. For Poolable objects the wrapper also sets the recycled flag on the
 * object's StateVerifier: false on acquire and true on release. createPool serves Poolable types
 * with a resetter that does nothing, while createListPool serves ArrayLists that are cleared on
 * release.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    /**
     * size caps how many released instances are kept, not how many can exist; acquire creates more
     * whenever the pool is empty.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        return withFactory(pool, factory);
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        // Keeps up to 20 idle lists.
        return createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int maxSize) {
        return newPool(
                new Pools.SynchronizedPool<List<T>>(maxSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    private static <T extends Poolable> Pools.Pool<T> withFactory(Pools.Pool<T> pool,
                                                                    Factory<T> factory) {
        return newPool(pool, factory, getNoOpResetter());
    }

    private static <T> Pools.Pool<T> newPool(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new PoolWrapper<>(pool, factory, resetter);
    }

    /**
     * Objects whose recycled state is updated when they are taken from or returned to a pool.
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    /** Creates new instances of a T. */
    public interface Factory<T> {
        T create();
    }

    /** Resets state of previously used T instances. */
    public interface Resetter<T> {
        void reset(T object);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast holds for any T because the shared resetter ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    private static final class PoolWrapper<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        PoolWrapper(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool falls back to the factory, with a verbose log only when that tag's
            // level is enabled.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The object is marked recycled and reset before pool.release, which returns false
            // when the pool is already full; in that case the instance is not kept.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
