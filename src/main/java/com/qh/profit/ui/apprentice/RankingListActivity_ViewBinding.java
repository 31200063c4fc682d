/*
 * Binds the views of a RankingListActivity to its fields and wires its close button to onClose,
 * then undoes both in unbind. The constructors look up each required view under a source view (by
 * default the window's decor view), cast it to the field's type and store it on the target. unbind
 * clears those fields and the click listener, and may run only once.
 */
package com.qh.profit.ui.apprentice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class RankingListActivity_ViewBinding implements Unbinder {
  private RankingListActivity target;

  /**
   * Kept only so unbind can detach the click listener from the close view; unbind nulls it
   * afterwards.
   */
  private View view7f080080;

  public RankingListActivity_ViewBinding(RankingListActivity target) {
    // The decor view is the search root, so the activity's content view must already be set before
    // this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RankingListActivity_ViewBinding(final RankingListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that failure message.
    target.tvGoldMoney = Utils.findRequiredViewAsType(source, R.id.tv_gold_money, "field 'tvGoldMoney'", TextView.class);
    target.tvGoldName = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tvGoldName'", TextView.class);
    target.tvSilverMoney = Utils.findRequiredViewAsType(source, R.id.tv_silver_money, "field 'tvSilverMoney'", TextView.class);
    target.tvSilverName = Utils.findRequiredViewAsType(source, R.id.tv_silver_name, "field 'tvSilverName'", TextView.class);
    target.tvBronzeMoney = Utils.findRequiredViewAsType(source, R.id.tv_bronze_money, "field 'tvBronzeMoney'", TextView.class);
    target.tvBronzeName = Utils.findRequiredViewAsType(source, R.id.tv_bronze_name, "field 'tvBronzeName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view7f080080 = view;
    // The debouncing listener guards against several clicks in quick succession, so one fast
    // double tap does not run onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    RankingListActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoldMoney = null;
    target.tvGoldName = null;
    target.tvSilverMoney = null;
    target.tvSilverName = null;
    target.tvBronzeMoney = null;
    target.tvBronzeName = null;
    target.recyclerView = null;

    view7f080080.setOnClickListener(null);
    view7f080080 = null;
  }
}
