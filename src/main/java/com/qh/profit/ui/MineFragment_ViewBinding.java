/*
 * Connects MineFragment's annotated fields and click methods to its inflated layout. The
 * constructor finds each view by id in the root view, stores five views in the fragment's fields,
 * and gives eleven views a debouncing click listener that calls the matching fragment method. The
 * avatar and account text are both fields and click targets, and the wallet-record and view-wallet
 * views both call onWalletRecord. unbind clears the fields, detaches every listener and drops the
 * view references, and it can run only once.
 */
package com.qh.profit.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private MineFragment target;

  /**
   * Each of these fields holds a view that got a click listener and is kept only so unbind can
   * remove that listener.
   */
  private View view2131231076;

  private View view2131231277;

  private View view2131230971;

  private View view2131231337;

  private View view2131231377;

  private View view2131230797;

  private View view2131230775;

  private View view2131231340;

  private View view2131230732;

  private View view2131230852;

  private View view2131230845;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once without a type and then
    // cast, so one lookup serves both; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onProfile'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    view2131231076 = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run again
    // after the last accepted click, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onProfile'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view2131231277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfile();
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'tvBalance'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'tvWithdraw'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sign_in, "method 'onSignIn'");
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_record, "method 'onWalletRecord'");
    view2131231337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletRecord();
      }
    });
    // This second view gets its own listener and field even though it calls the same method,
    // because each view's listener must be removed separately.
    view = Utils.findRequiredView(source, R.id.tv_view_wallet, "method 'onWalletRecord'");
    view2131231377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.audit, "method 'onAudit'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudit();
      }
    });
    view = Utils.findRequiredView(source, R.id.apprentice, "method 'onApprentice'");
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprentice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onWithdrawal'");
    view2131231340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawal();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'onAbout'");
    view2131230732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onContact'");
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_apk, "method 'onClear'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvAccount = null;
    target.tvBalance = null;
    target.tvWithdraw = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed from the views as well as the references being dropped, so a view that
    // outlives the binding no longer calls into the fragment.
    view2131231076.setOnClickListener(null);
    view2131231076 = null;
    view2131231277.setOnClickListener(null);
    view2131231277 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
    view2131231337.setOnClickListener(null);
    view2131231337 = null;
    view2131231377.setOnClickListener(null);
    view2131231377 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131231340.setOnClickListener(null);
    view2131231340 = null;
    view2131230732.setOnClickListener(null);
    view2131230732 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
