/*
 * Binds the summary fragment's text views and scroll view by id, and attaches click handlers that
 * forward to onRankList and onShare. unbind clears the fields and detaches both handlers, and may
 * run only once.
 */
package com.qh.profit.ui.apprentice;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class ApprenticeFragment_ViewBinding implements Unbinder {
  private ApprenticeFragment target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners.
   */
  private View view7f0800c7;

  private View view7f0801a0;

  public ApprenticeFragment_ViewBinding(final ApprenticeFragment target, View source) {
    this.target = target;

    View view;
    target.todayNumber = Utils.findRequiredViewAsType(source, R.id.today_number, "field 'todayNumber'", TextView.class);
    target.todayIncome = Utils.findRequiredViewAsType(source, R.id.today_balance, "field 'todayIncome'", TextView.class);
    target.totalIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncome'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rank_list, "method 'onRankList'");
    view7f0801a0 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens one ranking screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRankList();
      }
    });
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
    ApprenticeFragment target = this.target;
    // Throws on a second call, since the target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todayNumber = null;
    target.todayIncome = null;
    target.totalIncome = null;
    target.totalNum = null;
    target.scrollView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbind.
    view7f0801a0.setOnClickListener(null);
    view7f0801a0 = null;
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
  }
}
