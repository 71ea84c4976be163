/*
 * A ViewPager whose paging can be switched off: while swipeable is false, both touch callbacks
 * return false without reaching ViewPager, so drags neither change pages nor get consumed.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {
    private boolean swipeable;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeable = true;
    }

    public LockableViewPager(Context context) {
        super(context);
        swipeable = true;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }


    /**
     * Takes effect from the next touch event; swipeable starts true in both constructors.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }


}
