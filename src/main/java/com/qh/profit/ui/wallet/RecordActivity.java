/*
 * Shows the wallet's income summary and a paged list of income records. onCreate binds the views,
 * attaches an adapter over recordBeans, then requests the summary and page 1. Each load-more event
 * advances currentIndex and requests the next page. The callback either appends the results or
 * tells the adapter that the list has ended.
 */
package com.qh.profit.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.IncomeSummaryBean;
import com.qh.profit.bean.WalletRecordBean;
import com.qh.profit.ui.adapter.WalletRecordAdapter;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends SwipeBackActivity {

    /**
     * The backing list is handed to the adapter, which receives later pages through addData.
     */
    private List<WalletRecordBean> recordBeans = new ArrayList<>();

    private WalletRecordAdapter recordAdapter;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.task)
    TextView tvTask;

    @BindView(R.id.apprentice)
    TextView tvApprentice;

    @BindView(R.id.withdraw)
    TextView tvWithdraw;

    @BindView(R.id.sign_in)
    TextView tvSignIn;

    /**
     * Page number of the latest list request; it starts at 1, so after two load-more events page 3
     * has been requested.
     */
    private int currentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_record);
        ButterKnife.bind(this);
        recordAdapter = new WalletRecordAdapter(this, recordBeans);
        recyclerView.setAdapter(recordAdapter);
        bindSummary();
        bindData();
        // Registered after the first request. Incrementing before bindData means each event asks
        // for the page after the last one requested.
        recordAdapter.setOnLoadMoreListener(() -> {
            currentIndex++;
            bindData();
        }, recyclerView);
    }


    //获取统计
    private void bindSummary() {
        Api.getIncomeSummary(new ResultCallback<IncomeSummaryBean>(this) {
            @Override
            public void onResponseString(String origin) {
                super.onResponseString(origin);
            }

            @Override
            public void onSuccess(IncomeSummaryBean incomeSummaryBean) {
                super.onSuccess(incomeSummaryBean);
                if (incomeSummaryBean != null) {
                    // The total is shown without a label, while each of the three parts gets its
                    // label prefix through %s.
                    tvWithdraw.setText(String.valueOf(incomeSummaryBean.getTotalIncome()));
                    tvTask.setText(String.format("任务：%s", incomeSummaryBean.getTaskIncome()));
                    tvApprentice.setText(String.format("收徒：%s", incomeSummaryBean.getInviteIncome()));
                    tvSignIn.setText(String.format("签到：%s", incomeSummaryBean.getSigninIncome()));
                }
            }
        });
    }


    private void bindData() {
        Api.getIncomeList(currentIndex, new ResultCallback<List<WalletRecordBean>>(this) {
            @Override
            public void onResponseString(String origin) {
                super.onResponseString(origin);
            }

            @Override
            public void onSuccess(List<WalletRecordBean> walletRecordBeans) {
                super.onSuccess(walletRecordBeans);
                // A null or empty page counts as the end of the data, so loadMoreEnd is called
                // instead of appending.
                if (walletRecordBeans != null && walletRecordBeans.size() > 0) {
                    recordAdapter.addData(walletRecordBeans);
                    recordAdapter.loadMoreComplete();
                } else {
                    recordAdapter.loadMoreEnd();
                }
            }
        });
    }
}
