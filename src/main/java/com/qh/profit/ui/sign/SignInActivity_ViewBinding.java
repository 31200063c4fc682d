/*
 * Binds SignInActivity's views to its fields and connects the reminder switch and the back button
 * to their handlers, then undoes all of it in unbind. Lookups search the source view, by default
 * the window's decor view, and fail when an id is missing or the view has the wrong type. unbind
 * nulls the fields and detaches both listeners, and it may run only once.
 */
package com.qh.profit.ui.sign;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View view7f0801f5;

  private View view7f0800eb;

  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", NestedScrollView.class);
    target.rvWelfare = Utils.findRequiredViewAsType(source, R.id.list_welfare, "field 'rvWelfare'", RecyclerView.class);
    target.tvContinuity = Utils.findRequiredViewAsType(source, R.id.tv_continuity, "field 'tvContinuity'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // The switch is found once and serves both as a field and as a handler source, which is why
    // the message names both.
    view = Utils.findRequiredView(source, R.id.sw_notice, "field 'aSwitch' and method 'onNoticeChanged'");
    // castView checks that the found view really is a Switch before assigning it to the field.
    target.aSwitch = Utils.castView(view, R.id.sw_notice, "field 'aSwitch'", Switch.class);
    view7f0801f5 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onNoticeChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f0800eb = view;
    // The debouncing listener guards against rapid repeated taps on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootView = null;
    target.rvWelfare = null;
    target.tvContinuity = null;
    target.tvOne = null;
    target.aSwitch = null;

    ((CompoundButton) view7f0801f5).setOnCheckedChangeListener(null);
    view7f0801f5 = null;
    view7f0800eb.setOnClickListener(null);
    view7f0800eb = null;
  }
}
