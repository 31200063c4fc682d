/*
 * Binds VerifyListActivity's list and root view fields by id, either from the window's decor view
 * or from a given view, and clears them on unbind.
 */
package com.qh.profit.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class VerifyListActivity_ViewBinding implements Unbinder {
  private VerifyListActivity target;

  public VerifyListActivity_ViewBinding(VerifyListActivity target) {
    // Uses the activity's whole window as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyListActivity_ViewBinding(VerifyListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VerifyListActivity target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootView = null;
  }
}
