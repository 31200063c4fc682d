/*
 * Shows the invite ranking. On creation it requests the ranking once, fills the three podium slots
 * from the first entries, and lists the rest in a recycler view. The close button finishes the
 * activity.
 */
package com.qh.profit.ui.apprentice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.RankRecordBean;
import com.qh.profit.ui.adapter.RankRecordAdapter;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

public class RankingListActivity extends SwipeBackActivity {


    @BindView(R.id.tv_gold_money)
    TextView tvGoldMoney;
    @BindView(R.id.tv_gold_name)
    TextView tvGoldName;
    @BindView(R.id.tv_silver_money)
    TextView tvSilverMoney;
    @BindView(R.id.tv_silver_name)
    TextView tvSilverName;
    @BindView(R.id.tv_bronze_money)
    TextView tvBronzeMoney;
    @BindView(R.id.tv_bronze_name)
    TextView tvBronzeName;
    @BindView(R.id.list)
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);

        bindData();
    }

    private void bindData() {
        Api.getInviteRank(new ResultCallback<List<RankRecordBean>>(this) {

            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(List<RankRecordBean> result) {
                super.onSuccess(result);
                // A null result leaves the screen as laid out, with no adapter set.
                if (result == null) return;
                // Each podium slot takes the head of the list and removes it, so the next block
                // again reads index 0. With five entries all three slots fill and the adapter gets
                // two; with two entries the bronze slot keeps its layout text and the adapter gets
                // an empty list.
                if (result.size() > 0) {
                    // Each slot shows the entry's valid count as the figure and its mobile field
                    // as the name.
                    tvGoldMoney.setText(String.valueOf(result.get(0).getValidNum()));
                    tvGoldName.setText(result.get(0).getMobile());
                    result.remove(0);
                }
                if (result.size() > 0) {
                    tvSilverMoney.setText(String.valueOf(result.get(0).getValidNum()));
                    tvSilverName.setText(result.get(0).getMobile());
                    result.remove(0);
                }
                if (result.size() > 0) {
                    tvBronzeMoney.setText(String.valueOf(result.get(0).getValidNum()));
                    tvBronzeName.setText(result.get(0).getMobile());
                    result.remove(0);
                }

                // The adapter receives the same list object, now without the podium entries.
                recyclerView.setAdapter(new RankRecordAdapter(result));
            }
        });
    }

    @OnClick(R.id.close)
    void onClose() {
        finish();
    }
}
