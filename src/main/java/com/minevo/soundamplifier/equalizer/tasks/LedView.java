/*
 * setLevelNumber stores the level, and onDraw paints every segment from it. Nothing clamps the
 * level, so a negative level leaves all 16 dark and anything over 16 lights all of them.
 */
package com.minevo.soundamplifier.equalizer.tasks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level meter of 16 segments stacked from the bottom, lit up to the level (0..16): green, then
 * yellow, then red at the top.
 */
public class LedView extends View {
    private static final int SEGMENTS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because setLevelNumber may run off the UI thread while onDraw reads it.
     */
    private volatile int level;

    public LedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Safe from any thread: it redraws with postInvalidate.
     */
    public void setLevelNumber(int level) {
        this.level = level;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float segment = getHeight() / (float) SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            // Segment i is lit when i < level: level 11 gives 0..9 green, 10 yellow and 11..15
            // dark.
            if (i >= level) paint.setColor(Color.DKGRAY);
            else if (i < 10) paint.setColor(Color.GREEN);
            else if (i < 13) paint.setColor(Color.YELLOW);
            else paint.setColor(Color.RED);
            // Segment 0 is at the bottom; the +2 on the top edge leaves a 2-pixel gap above each
            // segment.
            float bottom = getHeight() - i * segment;
            canvas.drawRect(0, bottom - segment + 2, getWidth(), bottom, paint);
        }
    }
}
