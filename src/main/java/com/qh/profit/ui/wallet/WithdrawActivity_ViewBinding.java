/*
 * Connects WithdrawActivity to its layout. The constructor finds each required view by id, casts
 * it into the activity's field, and attaches debounced click listeners that call onHasOne,
 * onBindWx, onSubmit and onSignTips. The four view fields keep the clicked views so unbind can
 * detach their listeners after clearing the activity's fields. A binding can be released only
 * once, because a second unbind throws.
 */
package com.qh.profit.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private WithdrawActivity target;

  /**
   * Holds the tv_has_one view so unbind can remove its click listener.
   */
  private View view2131231304;

  private View view2131230815;

  private View view2131231219;

  private View view2131231195;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'etAccount'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'etUserName'", EditText.class);
    // tv_has_one is both a bound field and a click target, so it is found once, then cast, and the
    // plain view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_has_one, "field 'tvHasOne' and method 'onHasOne'");
    target.tvHasOne = Utils.castView(view, R.id.tv_has_one, "field 'tvHasOne'", TextView.class);
    view2131231304 = view;
    // The debouncing listener ignores rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHasOne();
      }
    });
    target.tvOneCount = Utils.findRequiredViewAsType(source, R.id.tv_one_count, "field 'tvOneCount'", TextView.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wx, "field 'btnBindWx' and method 'onBindWx'");
    target.btnBindWx = Utils.castView(view, R.id.btn_bind_wx, "field 'btnBindWx'", Button.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindWx();
      }
    });
    target.tvWithdrawFee = Utils.findRequiredViewAsType(source, R.id.withdraw_fee, "field 'tvWithdrawFee'", TextView.class);
    // submit and sign_tips have no field in the activity, so only their views are kept here.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    view2131231219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_tips, "method 'onSignTips'");
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignTips();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the views from the activity.
    target.tvBalance = null;
    target.recyclerView = null;
    target.etAccount = null;
    target.etUserName = null;
    target.tvHasOne = null;
    target.tvOneCount = null;
    target.rgType = null;
    target.btnBindWx = null;
    target.tvWithdrawFee = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131231219.setOnClickListener(null);
    view2131231219 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
  }
}
