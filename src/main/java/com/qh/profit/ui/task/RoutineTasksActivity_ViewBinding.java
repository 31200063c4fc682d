/*
 * Binds the activity's five view fields by id from a source view, by default the window's decor
 * view, and clears them again on unbind. The target is held until unbind, which may run only once.
 */
package com.qh.profit.ui.task;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;
import com.qh.profit.views.TitleBarView;

public class RoutineTasksActivity_ViewBinding implements Unbinder {
    private RoutineTasksActivity target;

    /**
     * Uses the whole window, so each id is looked up across the activity's full layout.
     */
    public RoutineTasksActivity_ViewBinding(RoutineTasksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RoutineTasksActivity_ViewBinding(RoutineTasksActivity target, View source) {
        this.target = target;

        target.recycle_task_steps = Utils.findRequiredViewAsType(source, R.id.recycle_task_steps, "field 'recycle_task_steps'", RecyclerView.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBarView.class);
        target.atv_price = Utils.findRequiredViewAsType(source, R.id.atv_price, "field 'atv_price'", AppCompatTextView.class);
        target.atv_time = Utils.findRequiredViewAsType(source, R.id.atv_time, "field 'atv_time'", AppCompatTextView.class);
        target.atv_example = Utils.findRequiredViewAsType(source, R.id.atv_example, "field 'atv_example'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        RoutineTasksActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_task_steps = null;
        target.title_bar = null;
        target.atv_price = null;
        target.atv_time = null;
        target.atv_example = null;
    }
}
