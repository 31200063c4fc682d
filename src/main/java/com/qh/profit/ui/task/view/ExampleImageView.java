/*
 * An image view whose measured height follows its drawable's proportions at the width it is given.
 * With no drawable, it measures normally.
 */
package com.qh.profit.ui.task.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ExampleImageView extends AppCompatImageView {
    public ExampleImageView(Context context) {
        super(context);
    }

    public ExampleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExampleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // full width, height follows the drawable's aspect ratio (rounded up)
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 1080 with a 400 by 300 drawable gives 1080 * 300 / 400 = 810.
            // The spec's mode is not read, so its size is used as the width whatever the mode.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
