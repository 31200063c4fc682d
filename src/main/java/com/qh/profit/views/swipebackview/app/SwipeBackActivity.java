package com.qh.profit.views.swipebackview.app;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qh.profit.base.BaseActivity;

/**
 * A screen that closes when the user swipes right from its left edge: the touch has to start
 * within EDGE_DP of the left edge and travel right more than a third of the width, mostly
 * horizontally.
 */
public class SwipeBackActivity extends BaseActivity {

    private static final int EDGE_DP = 20;

    private boolean tracking = false;
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                tracking = ev.getX() <= edge;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (dx > getContentWidth() / 3f && dx > Math.abs(dy)) {
                        tracking = false;
                        // the views below stop handling this gesture before the screen closes
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        finish();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getContentWidth() {
        int width = getWindow().getDecorView().getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lets the content draw under a fully transparent status bar.
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
