/*
 * Draws a faint full ring over the image, plus an orange arc that covers progress/max of the
 * circle, starting at 12 o'clock and running clockwise. The ring sits in the largest centred
 * square and is inset by half the stroke, so the whole stroke stays inside the view. setProgress
 * only stores the two values and invalidates the view; onDraw does all the geometry.
 */
package com.qh.profit.ui.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 图片外圈带进度环的ImageView：灰色底环，进度部分从顶部顺时针绘制。
 */
public class AroundCircleView extends AppCompatImageView {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float strokeWidth;

    private int progress = 0;
    private int max = 0;

    public AroundCircleView(Context context) {
        super(context);
        init();
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AroundCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Stroke width is 3dp in pixels; at density 2 this is 6px.
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5722"));
    }

    /**
     * @param progress 已完成的量（如已体验秒数）
     * @param max      总量（如总秒数）；不大于0时不画进度
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A view no wider than the stroke has no room for a ring.
        if (size <= strokeWidth) {
            return;
        }
        float half = strokeWidth / 2;
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Example: a 100x80 px view with a 6px stroke gives size 80 and half 3, so the rect runs
        // from 13,3 to 87,77, a 74px square centred horizontally.
        rect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawOval(rect, ringPaint);
        if (max > 0 && progress > 0) {
            // Progress is clamped to max so the arc never passes a full circle; 15 of 60 gives 90
            // degrees. The start angle -90 is the top, because the angles count clockwise from 3
            // o'clock.
            float sweep = 360f * Math.min(progress, max) / max;
            canvas.drawArc(rect, -90, sweep, false, progressPaint);
        }
    }
}
