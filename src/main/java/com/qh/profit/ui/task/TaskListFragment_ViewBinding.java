/*
 * Binds TaskListFragment's three view fields from an inflated view by id, failing if a view is
 * missing or has the wrong type. unbind sets those fields back to null.
 */
package com.qh.profit.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  public TaskListFragment_ViewBinding(TaskListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.list_my_task = Utils.findRequiredViewAsType(source, R.id.list_my_task, "field 'list_my_task'", RecyclerView.class);
    target.lay_run = Utils.findRequiredViewAsType(source, R.id.lay_run, "field 'lay_run'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.list_my_task = null;
    target.lay_run = null;
  }
}
