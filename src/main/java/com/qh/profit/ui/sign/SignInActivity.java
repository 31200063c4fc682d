/*
 * Shows a sign-in screen with a horizontal strip of sign days, a welfare list, the streak and
 * card-count labels, and a switch for sign-in reminders. onCreate binds the views and starts
 * bindData, which fetches the sign rule. Only after a non-empty rule arrives does bindData create
 * the day adapter and request the user's signed state, which then marks each day as signed, open
 * or locked. bindSignWelfare runs on its own to fill the welfare list and balance. Both response
 * paths call refreshSignTv, which updates only the labels whose data has arrived. A completed sign
 * in the adapter bumps the local day count and fetches welfare and balance again.
 */
package com.qh.profit.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.SignDayBean;
import com.qh.profit.bean.SignedInfoBean;
import com.qh.profit.bean.WelfareBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.adapter.SignDayAdapter;
import com.qh.profit.ui.adapter.SignWelfareAdapter;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class SignInActivity extends SwipeBackActivity {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.root_view)
    NestedScrollView rootView;
    @BindView(R.id.list_welfare)
    RecyclerView rvWelfare;
    @BindView(R.id.tv_continuity)
    TextView tvContinuity;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.sw_notice)
    Switch aSwitch;

    /**
     * Holds the rule list from getSignRule; the same list is handed to the adapter, so setSignUI's
     * changes to its items appear after notifyDataSetChanged.
     */
    private List<SignDayBean> signDayBeans;
    /**
     * Set by getAlreadySignDay; the adapter's sign callback reads and updates it, so it has to be
     * set before a sign completes.
     */
    private SignedInfoBean signedInfoBean;
    private SignDayAdapter signDayAdapter;
    private IncomeInfoBean incomeInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setStatusBarFullTransparent();
        // Binding has to follow setContentView so the lookups find the inflated layout.
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        if (AppInfo.userInfo != null) {
            // The check listener is already attached at this point, so a state change here also
            // runs onNoticeChanged and sends the setting to the server. Without user info the
            // switch keeps its layout default.
            aSwitch.setChecked(AppInfo.userInfo.getSigninNotice() == 1);
        }

        bindData();
    }

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnCheckedChanged(R.id.sw_notice)
    void onNoticeChanged() {
        // Sends "1" or "0" from the switch's state at the moment it changed.
        Api.updateNoticeConfig(aSwitch.isChecked() ? "1" : "0", new ResultCallback(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (AppInfo.userInfo != null) {
                    // Runs only after the server reports success, reads the switch again at
                    // callback time, and keeps the in-memory user and the stored JSON copy in
                    // step.
                    AppInfo.userInfo.setSigninNotice((short) (aSwitch.isChecked() ? 1 : 0));
                    SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
                }
            }
        });
    }

    private void bindData() {
        Api.getSignRule(new ResultCallback<List<SignDayBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<SignDayBean> data) {
                super.onSuccess(data);
                // A null or empty rule list leaves the day strip without an adapter, and
                // getAlreadySignDay is never called.
                if (null != data && !(data.size() == 0)) {
                    signDayBeans = data;
                    // On a successful sign, the streak is incremented locally instead of being
                    // fetched again, then the labels are refreshed and welfare and balance are
                    // reloaded.
                    signDayAdapter = new SignDayAdapter(SignInActivity.this, rootView, signDayBeans, () -> {
                        signedInfoBean.setSignDay(signedInfoBean.getSignDay() + 1);
                        refreshSignTv();
                        bindSignWelfare();
                    });
                    recyclerView.setAdapter(signDayAdapter);
                    // Requested only here, once the adapter exists, because its response calls
                    // signDayAdapter.setSigned.
                    getAlreadySignDay();
                }
            }
        });
        // Starts at once, alongside the rule request, without waiting for it.
        bindSignWelfare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share flows started from this
        // activity receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void bindSignWelfare() {
        Api.getSignWelfare(new ResultCallback<List<WelfareBean>>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(List<WelfareBean> data) {
                super.onSuccess(data);
                rvWelfare.setAdapter(new SignWelfareAdapter(data));
            }
        });
        Api.getBalance(new ResultCallback<IncomeInfoBean>(this) {
            @Override
            public void onSuccess(IncomeInfoBean data) {
                super.onSuccess(data);
                // A null balance keeps any earlier incomeInfoBean and card label unchanged.
                if (null == data) {
                    return;
                }
                incomeInfoBean = data;
                refreshSignTv();
            }
        });
    }

    private void getAlreadySignDay() {
        Api.getSignDay(new ResultCallback<SignedInfoBean>(this) {
            @Override
            public void onResponseString(String res) {
                super.onResponseString(res);
            }

            @Override
            public void onSuccess(SignedInfoBean data) {
                super.onSuccess(data);
                if (null == data) {
                    return;
                }
                signedInfoBean = data;
                // Only a signed value of 1 counts as signed; any other value is treated as not
                // signed.
                signDayAdapter.setSigned(data.getSigned() == 1);
                setSignUI();
                refreshSignTv();
            }
        });
    }

    private void setSignUI() {
        // Returns early if the rule has not yet produced an adapter.
        if (null == signDayAdapter) {
            return;
        }
        // Example with signDay 2 and seven days: items 0 and 1 become signed and disabled, item 2
        // unsigned and enabled, and items 3 to 6 unsigned and disabled.
        for (int i = 0; i < signDayBeans.size(); i++) {
            SignDayBean signDayBean = signDayBeans.get(i);
            if (i < signedInfoBean.getSignDay()) {
                signDayBean.setSigned(true);
                signDayBeans.get(i).setEnable(false);
            } else {
                if (i == signedInfoBean.getSignDay()) {
                    signDayBean.setSigned(false);
                    signDayBeans.get(i).setEnable(true);
                } else if (i > signedInfoBean.getSignDay()) {
                    signDayBean.setSigned(false);
                    signDayBeans.get(i).setEnable(false);
                }
            }
        }

        signDayAdapter.notifyDataSetChanged();
    }

    /**
     * Each label is updated on its own, so whichever of the day info and balance responses arrives
     * first is shown without waiting for the other.
     */
    private void refreshSignTv() {
        if (null != signedInfoBean) {
            tvContinuity.setText(String.format("已连续签到%s天", signedInfoBean.getSignDay()));
        }

        if (null != incomeInfoBean) {
            tvOne.setText(String.format("剩余一元提现卡%s张", incomeInfoBean.getCardCount()));
        }
    }

}
