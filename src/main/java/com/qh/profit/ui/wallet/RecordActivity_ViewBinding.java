/*
 * Fills RecordActivity's five view fields by id from a root view and clears them again on unbind,
 * which may run only once.
 */
package com.qh.profit.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // Given only the activity, the window's decor view serves as the root, so the lookup covers
    // the whole content set by setContentView, which must run first.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each view must be present with a matching type, or the binding throws and no later field is
    // filled.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.task, "field 'tvTask'", TextView.class);
    target.tvApprentice = Utils.findRequiredViewAsType(source, R.id.apprentice, "field 'tvApprentice'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'tvSignIn'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTask = null;
    target.tvApprentice = null;
    target.tvWithdraw = null;
    target.tvSignIn = null;
  }
}
