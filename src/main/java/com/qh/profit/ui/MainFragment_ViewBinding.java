/*
 * Connects a MainFragment's view fields to the views of its inflated layout and sends clicks on
 * the withdrawal view to the fragment's onWithdrawal method. The constructor looks each view up by
 * id in the given root and writes it straight into the fragment's fields, so the fragment can use
 * them as soon as construction returns. unbind reverses this by clearing the fields and the
 * listener, and it may run only once per binding.
 */
package com.qh.profit.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept only so unbind can remove the click listener that this view received in the constructor.
   */
  private View view2131230971;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception carrying the quoted description if the layout lacks
    // the id or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.atv_horn = Utils.findRequiredViewAsType(source, R.id.atv_horn, "field 'atv_horn'", AppCompatTextView.class);
    target.lay_horn = Utils.findRequiredViewAsType(source, R.id.lay_horn, "field 'lay_horn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onWithdrawal'");
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawal();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.banner = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.tvBalance = null;
    target.atv_horn = null;
    target.lay_horn = null;

    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
