/*
 * Shows one tab of invite records: a summary card from the reward-detail request and a paged list
 * from the invite-list request, both chosen by the type argument. onCreate reads the type;
 * onCreateView then binds the views, builds the adapter, wires load-more, and fires the first
 * summary and page requests. Paging state lives in currentIndex and enableLoadMore, which the
 * adapter's load-more listener, the scroll listener and the page callback all share. Type 0 shows
 * the pending reward and hides the earned card, and any other type shows the earned reward.
 */
package com.qh.profit.ui.apprentice;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.ApprenticeRecordBean;
import com.qh.profit.bean.RewardDetailBean;
import com.qh.profit.ui.adapter.ApprenticeRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeDetailFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String ARG_TYPE = "type";

    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.all_money_title)
    TextView allMoneyTitle;
    @BindView(R.id.today_income)
    TextView todayIncome;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.today_num)
    TextView todayNum;
    @BindView(R.id.total_valid_Num)
    TextView totalValidNum;
    @BindView(R.id.today_valid_num)
    TextView todayValidNum;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.card1)
    CardView cardGot;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Tab type read from the arguments. It stays 0 when no arguments were given, which gives the
     * pending-reward layout.
     */
    private int mType;

    private ApprenticeRecordAdapter recordAdapter;
    private List<ApprenticeRecordBean> recordBeans = new ArrayList<>();

    /**
     * Number of the last requested page. The first request uses 1, and each load-more bumps it
     * before requesting, so the second load-more asks for page 3.
     */
    private int currentIndex = 1;
    /**
     * Cleared when a scroll-triggered load starts and set again only by a non-empty page, so
     * reaching the bottom repeatedly starts at most one scroll request until data arrives.
     */
    private boolean enableLoadMore = true;

    public ApprenticeDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the type in the arguments, so it is still there when the framework recreates the
     * fragment through the empty constructor.
     */
    public static ApprenticeDetailFragment newInstance(int type) {
        ApprenticeDetailFragment fragment = new ApprenticeDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apprentice_detail, container, false);
        ButterKnife.bind(this, view);

        // The adapter wraps recordBeans and must exist before setView, which registers its
        // load-more listener.
        recordAdapter = new ApprenticeRecordAdapter(getContext(), recordBeans);
        recyclerView.setAdapter(recordAdapter);
        setView();
        bindSummary();
        bindData();
        return view;
    }

    private void setView() {

        if (mType == 0) {
            allMoneyTitle.setText("将获得赏金（元）");
            cardGot.setVisibility(View.GONE);
        }

        recordAdapter.setOnLoadMoreListener(() -> {
            currentIndex++;
            bindData();
        }, recyclerView);

        // The bottom is reached when scrollY equals the content height minus the viewport height,
        // e.g. 2400 - 1600 = 800.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //滚动到底部
            if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                //加载更多
                if (enableLoadMore) onLoadMoreRequested();
            }
        });
    }

    /**
     * Adapter callback that the scroll listener also calls. It blocks further scroll loads, moves
     * to the next page and requests it.
     */
    @Override
    public void onLoadMoreRequested() {
        enableLoadMore = false;
        currentIndex++;
        bindData();
    }

    /**
     * Fills the summary card, and a null result leaves the previous texts in place. Only the
     * headline amount depends on the type, not the counts.
     */
    private void bindSummary() {

        Api.getRewardDetail(new ResultCallback<RewardDetailBean>(getContext()) {
            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(RewardDetailBean result) {
                super.onSuccess(result);
                if (result == null) return;
                if (mType == 1) {
                    allMoney.setText(String.valueOf(result.getIncome()));
                } else {
                    allMoney.setText(String.valueOf(result.getComingIncome()));
                }

                todayIncome.setText(String.valueOf(result.getTodayIncome()));
                totalNum.setText(String.valueOf(result.getTotalNum()));
                todayNum.setText(String.valueOf(result.getTodayNum()));
                totalValidNum.setText(String.valueOf(result.getTotalValidNum()));
                todayValidNum.setText(String.valueOf(result.getTodayValidNum()));
            }
        });
    }

    /**
     * Requests page currentIndex for this type and appends it to the adapter's list, so pages pile
     * up in the order they arrive.
     */
    private void bindData() {

        Api.getInviteList(mType, currentIndex, new ResultCallback<List<ApprenticeRecordBean>>(getContext()) {
            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(List<ApprenticeRecordBean> result) {
                super.onSuccess(result);
                // A non-empty page completes the adapter's loading, so it may ask for the next one.
                // An empty or null page ends loading on the adapter and leaves enableLoadMore
                // false, so scrolling asks for nothing more.
                if (result != null && result.size() > 0) {
                    recordAdapter.addData(result);
                    recordAdapter.loadMoreComplete();
                    enableLoadMore = true;
                } else {
                    recordAdapter.loadMoreEnd();
                }
            }
        });
    }
}
