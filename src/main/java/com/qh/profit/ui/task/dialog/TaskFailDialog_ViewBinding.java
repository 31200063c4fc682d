/*
 * Connects a TaskFailDialog to views inside a given root view. The constructor fills three of its
 * view fields by id and routes clicks on the close view to its onClose method. unbind later clears
 * those fields and the listener, so the dialog no longer holds the views.
 */
package com.qh.profit.ui.task.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class TaskFailDialog_ViewBinding implements Unbinder {
  private TaskFailDialog target;

  private View viewClose;

  public TaskFailDialog_ViewBinding(final TaskFailDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view has another type, so the layout must
    // hold all four ids.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.desc, "field 'tvReason'", TextView.class);
    target.navListPager = Utils.findRequiredViewAsType(source, R.id.nav_list_pager, "field 'navListPager'", ViewPager.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    viewClose = view;
    // The debouncing listener drops a click that follows another too quickly, so one double tap
    // does not run onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    TaskFailDialog target = this.target;
    // A second unbind fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReason = null;
    target.navListPager = null;
    target.tvCount = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
