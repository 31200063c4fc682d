/*
 * Copies each annotated view of the detail fragment's inflated layout into the matching fragment
 * field, and clears those fields again on unbind. The constructor runs once per bind, and unbind
 * may run only once because it drops its target.
 */
package com.qh.profit.ui.apprentice;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class ApprenticeDetailFragment_ViewBinding implements Unbinder {
  private ApprenticeDetailFragment target;

  /**
   * Each lookup throws an exception naming the field when the id is missing from the layout or the
   * view is of another type, so the layout and the field types must stay in step.
   */
  public ApprenticeDetailFragment_ViewBinding(ApprenticeDetailFragment target, View source) {
    this.target = target;

    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    target.allMoneyTitle = Utils.findRequiredViewAsType(source, R.id.all_money_title, "field 'allMoneyTitle'", TextView.class);
    target.todayIncome = Utils.findRequiredViewAsType(source, R.id.today_income, "field 'todayIncome'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
    target.todayNum = Utils.findRequiredViewAsType(source, R.id.today_num, "field 'todayNum'", TextView.class);
    target.totalValidNum = Utils.findRequiredViewAsType(source, R.id.total_valid_Num, "field 'totalValidNum'", TextView.class);
    target.todayValidNum = Utils.findRequiredViewAsType(source, R.id.today_valid_num, "field 'todayValidNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.cardGot = Utils.findRequiredViewAsType(source, R.id.card1, "field 'cardGot'", CardView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ApprenticeDetailFragment target = this.target;
    // A second unbind finds target null and throws. The fields are nulled so the fragment stops
    // holding the destroyed view tree.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allMoney = null;
    target.allMoneyTitle = null;
    target.todayIncome = null;
    target.totalNum = null;
    target.todayNum = null;
    target.totalValidNum = null;
    target.todayValidNum = null;
    target.recyclerView = null;
    target.cardGot = null;
    target.scrollView = null;
  }
}
