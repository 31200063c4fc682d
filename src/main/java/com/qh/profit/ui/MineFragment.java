/*
 * Shows the account page with avatar, phone number, balance and total withdrawn, and opens other
 * screens from the views bound with OnClick. The figures come from the shared AppInfo state, which
 * bindData refreshes with two server calls. bindData runs when the view is created, on
 * pull-to-refresh, and on login or logout events from EventBus. The fragment registers with
 * EventBus when its view is built and unregisters when that view is destroyed, so the two calls
 * must stay paired.
 */
package com.qh.profit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.GlideApp;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.account.LoginActivity;
import com.qh.profit.ui.account.ProfileActivity;
import com.qh.profit.ui.apprentice.ApprenticeDetailActivity;
import com.qh.profit.ui.sign.SignInActivity;
import com.qh.profit.ui.task.VerifyListActivity;
import com.qh.profit.ui.wallet.RecordActivity;
import com.qh.profit.ui.wallet.WithdrawActivity;
import com.qh.profit.utils.FileDownloadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.balance)
    TextView tvBalance;
    @BindView(R.id.withdraw)
    TextView tvWithdraw;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // Registering the same object twice makes EventBus throw, which is why onDestroyView must
        // undo this before the view is built again.
        EventBus.getDefault().register(this);
        bindData();
        // Pull-to-refresh reruns both requests; the spinner is turned off in the balance callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bindData();
            }
        });
        return view;
    }

    /**
     * Fills the header from AppInfo. When logged out (userInfo null) it shows placeholders; when
     * logged in it shows the stored mobile number at once and asks the server for fresh user
     * details. The balance request is sent in both cases.
     */
    private void bindData() {
        if (AppInfo.userInfo == null) {
            avatar.setImageResource(R.mipmap.icon_default_avatar);
            tvAccount.setText("未登录");
            tvBalance.setText("0");
            tvWithdraw.setText("0");
        } else {
            tvAccount.setText(AppInfo.userInfo.getMobile());
            Api.getUserInfo(new ResultCallback<UserBean>(getContext()) {
                @Override
                public void onResponseString(String responseString) {
                    super.onResponseString(responseString);
                }
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    if (userBean != null) {
                        // Only balance, head URL and wxFlag are copied into the shared user
                        // object; the rest of it, such as the mobile number already shown, stays
                        // as it was.
                        AppInfo.userInfo.setBalance(userBean.getBalance());
                        AppInfo.userInfo.setHeadUrl(userBean.getHeadUrl());
                        AppInfo.userInfo.setWxFlag(userBean.getWxFlag());
                        refreshAvatar();
                    }
                }
            });

        }
        Api.getBalance(new ResultCallback<IncomeInfoBean>(getContext()) {
            @Override
            public void onSuccess(IncomeInfoBean incomeInfoBean) {
                super.onSuccess(incomeInfoBean);
                if (incomeInfoBean != null) {
                    // Stored globally before display, so bindBalance and any other screen reading
                    // AppInfo see the same figures.
                    AppInfo.incomeInfoBean = incomeInfoBean;
                    bindBalance();
                    // Tells other subscribers that wallet figures changed; this fragment's own
                    // handler ignores this code, so posting it does not start bindData again.
                    EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_WALLET, ""));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Shows balance and total withdrawn through String.valueOf, with no formatting, and does
     * nothing until a balance response has been stored.
     */
    private void bindBalance() {
        if (AppInfo.incomeInfoBean != null) {
            tvBalance.setText(String.valueOf(AppInfo.incomeInfoBean.getBalance()));
            tvWithdraw.setText(String.valueOf(AppInfo.incomeInfoBean.getTotalWithdraw()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the profile screen started in onProfile.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // 拿到返回来的信息，并刷新界面
            refreshAvatar();
        }
    }

    /**
     * Loads the avatar into the circular image view with Glide; a null head URL leaves whatever
     * image is already showing.
     */
    private void refreshAvatar() {
        if (AppInfo.userInfo.getHeadUrl() != null) {
            GlideApp.with(this).load(AppInfo.userInfo.getHeadUrl()).into(avatar);
        }
    }

    /**
     * Undoes the registration made in onCreateView, so a view built again registers once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Only login and logout trigger a reload; other codes are dropped, including the wallet
        // refresh this fragment posts itself.
        if (event.getCode() == EventCode.EVENT_LOGOUT || event.getCode() == EventCode.EVENT_LOGIN) {
            // 刷新用户信息和余额
            bindData();
        }
    }

    @OnClick(R.id.iv_sign_in)
    void onSignIn() {
        startActivity(SignInActivity.class, true);
    }

    @OnClick({R.id.wallet_record, R.id.tv_view_wallet})
    void onWalletRecord() {
        startActivity(RecordActivity.class, true);
    }

    @OnClick(R.id.audit)
    void onAudit() {
        startActivity(VerifyListActivity.class, true);
    }

    @OnClick(R.id.apprentice)
    void onApprentice() {
        startActivity(ApprenticeDetailActivity.class, true);
    }

    @OnClick(R.id.tv_withdrawal)
    void onWithdrawal() {
        startActivity(WithdrawActivity.class, true);
    }

    @OnClick({R.id.avatar,R.id.tv_account})
    void onProfile() {
        // Logged-out users go to the login screen instead of the profile.
        if (AppInfo.userInfo == null) {
            startActivity(LoginActivity.class);
        } else {
            startActivityForResult(new Intent(getContext(), ProfileActivity.class), 0);
        }
    }

    @OnClick(R.id.contact_us)
    void onContact() {
        startActivity(ContactUsActivity.class);
    }

    @OnClick(R.id.about_us)
    void onAbout() {
        startActivity(AboutUsActivity.class);
    }

    @OnClick(R.id.clear_apk)
    void onClear() {
        FileDownloadUtils.getInstance(getContext()).clearFileApk(false);
    }
}
