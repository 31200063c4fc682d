/*
 * Shows the invite summary page: today's and total invite counts and income, plus buttons for the
 * ranking list and the share popup. bindData fires the share-link and reward-detail requests, and
 * the link goes into the static AppInfo.shareInfoBean, which onShare and other screens read. A
 * login event received through EventBus repeats both requests.
 */
package com.qh.profit.ui.apprentice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.RewardDetailBean;
import com.qh.profit.bean.ShareInfoBean;
import com.qh.profit.data.AppInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

public class ApprenticeFragment extends BaseFragment {


    @BindView(R.id.today_number)
    TextView todayNumber;
    @BindView(R.id.today_balance)
    TextView todayIncome;
    @BindView(R.id.total_income)
    TextView totalIncome;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.root_view)
    ScrollView scrollView;


    public ApprenticeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apprentice, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        bindData();
        return view;
    }

    /**
     * The two requests are independent: either may finish first, and each updates only its own
     * state.
     */
    private void bindData() {

        Api.getShareLink(new ResultCallback<ShareInfoBean>(getContext()) {
            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(ShareInfoBean result) {
                super.onSuccess(result);
                // Stored as received, with no null check, so onShare sees whatever the last
                // successful response held.
                AppInfo.shareInfoBean = result;
            }
        });

        Api.getRewardDetail(new ResultCallback<RewardDetailBean>(getContext()) {
            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(RewardDetailBean result) {
                super.onSuccess(result);
                if (result == null) return;
                todayNumber.setText(String.valueOf(result.getTodayNum()));
                todayIncome.setText(String.valueOf(result.getTodayIncome()));
                // Totals are formatted into fixed labels, e.g. an income of 12.5 shows as the
                // label followed by 12.5.
                totalIncome.setText(String.format("累计获得收益：%s", result.getIncome()));
                totalNum.setText(String.format("累计收徒数量：%s", result.getTotalNum()));
            }
        });
    }

    /**
     * Delivered on the main thread. Only the login code triggers a refresh, and other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        if (event.getCode() == EventCode.EVENT_LOGIN) {
            // 登录后重新获取分享链接和收益
            bindData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rank_list)
    void onRankList() {
        startActivity(RankingListActivity.class);
    }

    /**
     * Does nothing until the share link has arrived. The scroll view is passed only as the anchor
     * whose window hosts the popup.
     */
    @OnClick(R.id.goto_apprentice)
    void onShare() {
        if (AppInfo.shareInfoBean != null) {
            ApprenticeDialog.showDialog(Objects.requireNonNull(getActivity()),
                    scrollView,
                    AppInfo.shareInfoBean.getLinkUrl());
        }
    }
}
