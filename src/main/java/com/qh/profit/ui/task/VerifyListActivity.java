/*
 * Lists the user's task audit records page by page and opens a failure dialog for a failed record.
 * onCreate loads page 1, and the adapter's load-more listener requests the next page through the
 * same bindData. Each page is appended to recordBeans through the adapter, so item positions stay
 * aligned with the list.
 */
package com.qh.profit.ui.task;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.TaskVerifyBean;
import com.qh.profit.ui.adapter.VerifyListAdapter;
import com.qh.profit.ui.task.dialog.TaskFailDialog;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核记录
 */
public class VerifyListActivity extends SwipeBackActivity {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    private VerifyListAdapter recordAdapter;
    private List<TaskVerifyBean> recordBeans = new ArrayList<>();
    /**
     * Page number sent to getTaskAuditList; it starts at 1 and only load-more increases it.
     */
    private int currentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_list);
        ButterKnife.bind(this);
        recordAdapter = new VerifyListAdapter(this, recordBeans);
        recyclerView.setAdapter(recordAdapter);

        bindData();
        recordAdapter.setOnLoadMoreListener(() -> {
            currentIndex = currentIndex + 1;
            bindData();
        }, recyclerView);

        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaskVerifyBean bean = recordBeans.get(position);
            // Only records whose status is "fail" open TaskFailDialog; other items ignore clicks.
            if (bean != null && bean.getStatus().equals("fail")) {
                TaskFailDialog.newInstance(bean).show(getSupportFragmentManager(), "m1");
            }
        });
    }


    private void bindData() {
        Api.getTaskAuditList(currentIndex, new ResultCallback<List<TaskVerifyBean>>(this) {
            @Override
            public void onResponseString(String data) {
                super.onResponseString(data);
            }

            @Override
            public void onSuccess(List<TaskVerifyBean> data) {
                super.onSuccess(data);
                // An empty or null page ends loading more; a non-empty one is appended and lets
                // load-more fire again.
                if (data != null && data.size() > 0) {
                    recordAdapter.addData(data);
                    recordAdapter.loadMoreComplete();
                } else {
                    recordAdapter.loadMoreEnd();
                }
            }
        });
    }
}
