/*
 * Clips the ImageView's own drawing to a rounded rectangle that spans the whole view. The clip is
 * rebuilt on each draw, so a change of size needs no extra step.
 */
package com.dalnezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable clipped to a rounded rectangle of the given radius.
 */
public class RippleCircleView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RippleCircleView(Context context) {
        super(context);
    }

    /**
     * invalidate makes the new radius show on the next draw; a radius of 0 gives square corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip, so it does not affect later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
