/*
 * Inflates the task float layout into itself and makes the floating window draggable by editing
 * the WindowManager.LayoutParams that its creator passes in through setParams. The root view's
 * declared width and height are copied into static fields when the window is built, so every
 * instance overwrites them. Until setParams is called, touches go to the default LinearLayout
 * handling and the window stays put.
 */
package com.qh.profit.ui.task.suspend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qh.profit.R;

/**
 * 任务悬浮窗：进度环(R.id.progress_bar)和状态文字(R.id.status)，可拖动。
 */
public class TaskFloatWindow extends LinearLayout {

    /**
     * 悬浮窗的宽高，取自布局根视图
     */
    public static int viewWidth;
    public static int viewHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    // 按下时手指在屏幕上的位置和窗口位置
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public TaskFloatWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_task_float_window, this);
        View view = findViewById(R.id.float_root);
        // These are the sizes declared in the layout xml, not measured sizes, so a root declared
        // as match_parent or wrap_content yields the negative framework constants here.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    /**
     * 传入悬浮窗的参数，拖动时据此更新位置
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without params there is no position to change, so the event is left to the normal view
        // handling.
        if (mParams == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Each move is computed from this press-time anchor plus the total finger delta,
                // so rounding does not add up. Example: pressed at raw 100,200 with the window at
                // 10,20; finger now at 130,190 gives the window 40,10.
                downX = mParams.x;
                downY = mParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                mParams.x = downX + (int) (event.getRawX() - downRawX);
                mParams.y = downY + (int) (event.getRawY() - downRawY);
                // WindowManager rejects updates for a view it no longer holds, so moves that
                // arrive after the window was removed are skipped.
                if (getParent() != null) {
                    windowManager.updateViewLayout(this, mParams);
                }
                break;
            default:
                break;
        }
        // Every action is consumed so the window keeps getting the move events of the gesture.
        return true;
    }
}
