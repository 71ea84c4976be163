/*
 * A touch and setDegree both store the degree and redraw, but only a touch calls the listener, so
 * setting the needle from a saved value raises no callback. onDraw turns the degree into the end
 * point of a needle 80% as long as the smaller half-side.
 */
package com.minevo.soundamplifier.equalizer.tasks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.listeners.NeedleListener;

/**
 * A dial's needle. Angles are counted clockwise from straight down, so 45 is bottom left, 180 is
 * the top and 315 is bottom right. Dragging turns the needle to the touch angle around the centre,
 * kept within 45..315, and reports it to the listener; a disabled view ignores touches.
 */
public class NeedleRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degree = 45f;
    private NeedleListener listener;

    public NeedleRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public void setNeedleChangedListener(NeedleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double dx = event.getX() - getWidth() / 2f;
        double dy = event.getY() - getHeight() / 2f;
        // atan2(-dx, dy) measures from straight down: a touch right of centre (dx > 0, dy = 0)
        // gives -90, which becomes 270 below, matching the clockwise count.
        float angle = (float) Math.toDegrees(Math.atan2(-dx, dy));
        if (angle < 0) angle += 360f;
        // A touch at 20 degrees (just left of straight down) gives 45 and one at 340 gives 315, so
        // a touch in the bottom gap snaps to the nearer end.
        setDegree(Math.max(45f, Math.min(315f, angle)));
        if (listener != null) {
            // The listener gets the clamped degree, and it gets one for every event, including the
            // lift.
            listener.onAngleChanged(degree);
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float length = Math.min(cx, cy) * 0.8f;
        double radians = Math.toRadians(degree);
        // The stroke grows with the needle but is never thinner than 4 px.
        paint.setStrokeWidth(Math.max(4f, length / 10f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        // Degree 0 ends at (cx, cy + length), straight down, and 90 ends at (cx - length, cy), to
        // the left, the same directions the touch angles use.
        canvas.drawLine(cx, cy, cx - (float) Math.sin(radians) * length, cy + (float) Math.cos(radians) * length, paint);
        canvas.drawCircle(cx, cy, length / 6f, paint);
    }
}
