/*
 * Binds the strategy activity's root layout and share button, forwards clicks to onShare through a
 * debouncing listener, and undoes both on unbind.
 */
package com.qh.profit.ui.apprentice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class ApprenticeStrategyActivity_ViewBinding implements Unbinder {
  private ApprenticeStrategyActivity target;

  private View view7f0800c7;

  /**
   * The activity form searches the whole window's decor view, so the content view must be set
   * before binding.
   */
  public ApprenticeStrategyActivity_ViewBinding(ApprenticeStrategyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApprenticeStrategyActivity_ViewBinding(final ApprenticeStrategyActivity target,
      View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goto_apprentice, "method 'onShare'");
    view7f0800c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    ApprenticeStrategyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;

    // Detaches the click listener before dropping the view, so the button no longer reaches a
    // finished activity.
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
  }
}
