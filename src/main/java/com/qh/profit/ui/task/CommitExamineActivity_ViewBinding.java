/*
 * Connects CommitExamineActivity's annotated view fields to views found by id in a source view,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view,
 * so it works only after setContentView. findRequiredViewAsType throws when an id is missing or
 * the view has another type.
 */
package com.qh.profit.ui.task;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class CommitExamineActivity_ViewBinding implements Unbinder {
    private CommitExamineActivity target;

    public CommitExamineActivity_ViewBinding(CommitExamineActivity target) {
        // Delegates to the two-argument form, using the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public CommitExamineActivity_ViewBinding(CommitExamineActivity target, View source) {
        this.target = target;

        target.recycle_photo = Utils.findRequiredViewAsType(source, R.id.recycle_photo, "field 'recycle_photo'", RecyclerView.class);
        target.recycle_info = Utils.findRequiredViewAsType(source, R.id.recycle_info, "field 'recycle_info'", RecyclerView.class);
        target.atv_commit = Utils.findRequiredViewAsType(source, R.id.atv_commit, "field 'atv_commit'", AppCompatTextView.class);
        target.aiv_task_icon = Utils.findRequiredViewAsType(source, R.id.aiv_task_icon, "field 'aiv_task_icon'", AppCompatImageView.class);
        target.atv_task_title = Utils.findRequiredViewAsType(source, R.id.atv_task_title, "field 'atv_task_title'", AppCompatTextView.class);
        target.atv_price = Utils.findRequiredViewAsType(source, R.id.atv_price, "field 'atv_price'", AppCompatTextView.class);
        target.atv_time = Utils.findRequiredViewAsType(source, R.id.atv_time, "field 'atv_time'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CommitExamineActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views.
        target.recycle_photo = null;
        target.recycle_info = null;
        target.atv_commit = null;
        target.aiv_task_icon = null;
        target.atv_task_title = null;
        target.atv_price = null;
        target.atv_time = null;
    }
}
