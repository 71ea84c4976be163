/*
 * Width and height are swapped at every step: the base bar is measured, sized and drawn as a
 * horizontal bar as long as the view is tall, then rotated into the view. onTouchEvent turns the
 * touch's y into progress itself instead of using the base class's x-based handling.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright: drawn turned a quarter left, so the bottom is low and the top high,
 * and set by touches along its height.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar is told its width is the view's height, so its track runs along the tall
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured on swapped specs, then swapped back: a bar that wants 300 wide by 40 tall
        // reports 40 by 300.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 puts the bar's left end at the bottom; the translate brings the rotated
        // bar back into view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Moves the thumb, which the turned bar does not do by itself.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            float fromBottom = getHeight() - getPaddingBottom() - event.getY();
            // Progress is the share of the padded height below the touch: with max 100 and a
            // padded height of 200, a touch 50 px above the bottom padding gives 25. Touches past
            // either end are clamped.
            int progress = Math.round(getMax() * fromBottom / height);
            setProgress(Math.max(0, Math.min(getMax(), progress)));
        }
        // Every event is consumed; actions other than down, move and up leave the progress alone.
        return true;
    }
}
