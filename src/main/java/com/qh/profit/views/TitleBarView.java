/*
 * Inflates layout_title_bar into this vertical LinearLayout and keeps the title, right-hand action
 * and divider views for the setters and the getter. The two shorter constructors chain to the
 * three-argument one. That constructor wires the back arrow to finish whichever Activity wraps the
 * view's context, and it applies an optional android:text as the title.
 */
package com.qh.profit.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qh.profit.R;

/**
 * Title bar with a back arrow that finishes the host activity, a centered title, a text action on
 * the right and a bottom divider. In XML the title can be given with android:text.
 */
public class TitleBarView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvRight;
    private View line;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // White is applied only when neither XML nor a style gave a background, so a background
        // set in the layout takes precedence.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // With attachToRoot set to true, the layout's children go straight into this LinearLayout,
        // and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        tvRight = findViewById(R.id.tv_title_bar_right);
        line = findViewById(R.id.v_title_bar_line);
        findViewById(R.id.tv_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is looked up at click time. If none wraps the context, the click
                // does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        if (attrs != null) {
            // Only the one framework attribute is requested, so index 0 in the array is
            // android:text.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = array.getText(0);
            array.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the Activity, until an
        // Activity appears. Reaching a context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Callers set the right action's text, visibility and click listener on the returned view
     * directly.
     */
    public TextView getRightTextView() {
        return tvRight;
    }

    public void setLineGone() {
        line.setVisibility(GONE);
    }
}
