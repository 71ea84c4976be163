/*
 * Draws two arcs over the same oval: a dark track across the whole 270-degree sweep, then a
 * coloured arc on top of it up to the degree. setDegree only stores and redraws, and nothing here
 * clamps the degree.
 */
package com.minevo.soundamplifier.equalizer.tasks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial's ring: an arc from 45 degrees to the set degree, with angles counted clockwise from
 * straight down, as NeedleRoundView counts them.
 */
public class RingRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float degree = 45f;

    public RingRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Inset by one stroke width, so the stroke, centred on the path, stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        // Canvas angles start at 3 o'clock, 90 degrees past straight down.
        canvas.drawArc(bounds, 135f, 270f, false, paint);
        paint.setColor(isEnabled() ? Color.CYAN : Color.GRAY);
        // The sweep is degree - 45: degree 45 draws nothing, 180 draws up to the top and 315 draws
        // the full 270.
        canvas.drawArc(bounds, 135f, degree - 45f, false, paint);
    }
}
