/*
 * Lets the user pick a withdrawal amount from fixed tiers or spend a withdrawal card, choose
 * WeChat or Alipay, and submit a withdrawal request. onCreate binds views, then bindData builds
 * the amount tiers and starts the balance request and the first fee query, and bindListener wires
 * the tier list and the payment-type radio group. The fields amount, type and useOneCard are the
 * shared state. Each tier click and card toggle rewrites them and then calls getWithdrawFee again,
 * so the fee text follows the current selection. onSubmit checks that state on the device before
 * sending it to Api.doWithdraw.
 */
package com.qh.profit.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.WithdrawFeeBean;
import com.qh.profit.bean.WithdrawalBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.account.BindWechatActivity;
import com.qh.profit.ui.adapter.WithdrawalTypeAdapter;
import com.qh.profit.ui.sign.SignInActivity;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends SwipeBackActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.account)
    EditText etAccount;
    @BindView(R.id.user_name)
    EditText etUserName;
    @BindView(R.id.tv_has_one)
    TextView tvHasOne;
    @BindView(R.id.tv_one_count)
    TextView tvOneCount;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.btn_bind_wx)
    Button btnBindWx;
    @BindView(R.id.withdraw_fee)
    TextView tvWithdrawFee;

    List<WithdrawalBean> beans = new ArrayList<>();

    WithdrawalTypeAdapter adapter;

    private int amount = 0;//提现金额
    /**
     * Sent unchanged as the id argument of Api.doWithdraw.
     */
    private String id = "";
    /**
     * True while a withdrawal card is applied. The card replaces the tier selection, amount is
     * forced to 1, and the flag is sent as "1" to both the fee query and doWithdraw.
     */
    private boolean useOneCard = false;
    private int type = 1;//1微信，2支付宝
    /**
     * Stays null until getBalance succeeds with a non-null body; onSubmit and onHasOne guard for
     * that, and bindData calls refreshOneCount only once it is set.
     */
    private IncomeInfoBean incomeInfoBean;//账户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views must be bound before bindData, which uses recyclerView at once and tvBalance when
        // the balance arrives.
        ButterKnife.bind(this);
        // bindData must run before bindListener because it creates adapter, which bindListener
        // registers its click listener on.
        bindData();
        bindListener();
    }

    private void bindListener() {
        // Marks only the tapped tier as selected and copies its money into amount. For example,
        // tapping position 2 selects the 10 tier and sets amount to 10.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < beans.size(); i++) {
                WithdrawalBean bean = beans.get(i);
                if (position == i) {
                    bean.setDefaultX(true);
                    amount = bean.getMoney();
                } else {
                    bean.setDefaultX(false);
                }
            }

            // Choosing a tier cancels a card already in use. The card taken by onHasOne is added
            // back to the local count, so switching back and forth does not use up cards.
            if (useOneCard) {//取消使用提现卡
                useOneCard = false;
                incomeInfoBean.setCardCount(incomeInfoBean.getCardCount() + 1);
                refreshOneCount();
            }
            adapter.notifyDataSetChanged();

            // The fee is queried again because amount, and possibly useOneCard, just changed.
            getWithdrawFee();
        });

        // Switching to Alipay shows the account field and hides the WeChat bind button. Switching
        // back hides the account field but leaves the bind button's visibility unchanged; onSubmit
        // and onActivityResult set it from the WeChat bind flag.
        rgType.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.rb_zhifubao) {
                type = 2;
                etAccount.setVisibility(View.VISIBLE);
                etAccount.setHint("请输入支付宝账号");
                etUserName.setHint("请输入支付宝真实姓名");
                btnBindWx.setVisibility(View.GONE);

            } else {
                type = 1;
                etAccount.setVisibility(View.GONE);
                etAccount.setHint("请输入微信账号");
                etUserName.setHint("请输入微信真实姓名");
            }
        });
    }

    @OnClick(R.id.btn_bind_wx)
    void onBindWx() {
        // onActivityResult matches request code 0 to check the bind state again.
        startActivityForResult(new Intent(WithdrawActivity.this, BindWechatActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A nonzero WeChat flag means binding is done, so the bind button is hidden. A
                    // zero flag leaves it as it is.
                    if (AppInfo.userInfo.getWxFlag() != 0) {
                        btnBindWx.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void bindData() {
        // The first tier (3) starts selected, so amount is 3 before any tap and the first fee
        // query uses it.
        WithdrawalBean bean = new WithdrawalBean(3);
        bean.setDefaultX(true);
        amount = bean.getMoney();
        beans.add(bean);
        beans.add(new WithdrawalBean(5));
        beans.add(new WithdrawalBean(10));
        beans.add(new WithdrawalBean(50));
        beans.add(new WithdrawalBean(100));
        beans.add(new WithdrawalBean(500));

        adapter = new WithdrawalTypeAdapter(beans);
        recyclerView.setAdapter(adapter);

        //账户信息
        Api.getBalance(new ResultCallback<IncomeInfoBean>(this) {
            @Override
            public void onSuccess(IncomeInfoBean result) {
                super.onSuccess(result);
                if (result != null) {
                    incomeInfoBean = result;
                    AppInfo.incomeInfoBean = result;
                    tvBalance.setText(String.valueOf(incomeInfoBean.getBalance()));
                    EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_WALLET, ""));
                    refreshOneCount();
                }
            }
        });

        // Runs alongside the balance request with the starting state: amount 3, type 1, no card.
        getWithdrawFee();
    }

    /**
     * 提现手续费
     */
    private void getWithdrawFee() {
        // Sends amount, payment type and the card flag as strings, with the card flag as "1" or
        // "0".
        Api.withdrawFee(String.valueOf(amount), String.valueOf(type), useOneCard ? "1" : "0", new ResultCallback<WithdrawFeeBean>(this) {
            @Override
            public void onResponseString(String content) {
                super.onResponseString(content);
            }

            @Override
            public void onSuccess(WithdrawFeeBean result) {
                super.onSuccess(result);
                if (result != null) {
                    // The rate is shown as a whole percentage by truncating rate times 100, so
                    // 0.015 shows as 1. The fee total is printed as returned.
                    tvWithdrawFee.setText(String.format("提现手续费率为%s%%，手续费总额为%s元", (int) (result.getFeeRate() * 100), result.getFee()));
                }
            }
        });
    }

    private void refreshOneCount() {
        // The card button is orange with white text while a card is applied and grey otherwise.
        // The count shown is the local count, which onHasOne and the tier click adjust.
        if (useOneCard) {
            tvHasOne.setBackgroundResource(R.drawable.shape_corner_orange);
            tvHasOne.setTextColor(ContextCompat.getColor(WithdrawActivity.this, R.color.white));
        } else {
            tvHasOne.setBackgroundResource(R.drawable.shape_corner_withdraw_grey);
            tvHasOne.setTextColor(ContextCompat.getColor(WithdrawActivity.this, R.color.grayLine));
        }

        tvOneCount.setText(String.valueOf(incomeInfoBean.getCardCount()));
    }

    /**
     * 提交提现申请
     */
    @OnClick(R.id.submit)
    void onSubmit() {
        // Checks run in order and stop at the first failure with a toast: amount, balance, account
        // length (Alipay only), name length, then WeChat binding (WeChat only).
        if (amount <= 0) {
            Toast.makeText(WithdrawActivity.this, "请选择提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null incomeInfoBean means the balance has not loaded, and that is treated like an
        // insufficient balance.
        if (incomeInfoBean == null || incomeInfoBean.getBalance() < amount) {
            Toast.makeText(WithdrawActivity.this, "提现金额不得大于余额", Toast.LENGTH_SHORT).show();
            return;
        }

        if (type == 2 && etAccount.getText().length() < 3) {
            Toast.makeText(WithdrawActivity.this, "请输入正确的账号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (etUserName.getText().length() < 2) {
            Toast.makeText(WithdrawActivity.this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (type == 1 && AppInfo.userInfo.getWxFlag() == 0) {
            Toast.makeText(WithdrawActivity.this, "请先完成微信绑定", Toast.LENGTH_SHORT).show();
            if (AppInfo.userInfo.getWxFlag() == 0) {
                // Shows the bind button so the user can bind from this screen.
                btnBindWx.setVisibility(View.VISIBLE);
            } else {
                btnBindWx.setVisibility(View.GONE);
            }
            return;
        }

        // For WeChat the account field is hidden, but its text is still sent.
        Api.doWithdraw(type, etAccount.getText().toString(), String.valueOf(amount), id, etUserName.getText().toString(), useOneCard ? "1" : "0", new ResultCallback(this) {
            @Override
            public void onSuccess() {
                // Only success closes the screen. Any other outcome leaves it open with the
                // current selection.
                super.onSuccess();
                Toast.makeText(mContext, "提现申请成功", Toast.LENGTH_SHORT).show();
                WithdrawActivity.this.finish();
            }
        });
    }

    /**
     * 使用提现卡
     */
    @OnClick(R.id.tv_has_one)
    void onHasOne() {
        // Does nothing until the balance has loaded or when no cards remain. A second tap while a
        // card is applied is also ignored; only a tier click cancels the card.
        if (incomeInfoBean == null || incomeInfoBean.getCardCount() == 0) return;
        if (!useOneCard) {
            useOneCard = true;
            // A card fixes the amount at 1, takes one from the local count and clears every tier
            // selection. For example, a count of 2 then shows 1.
            amount = 1;
            incomeInfoBean.setCardCount(incomeInfoBean.getCardCount() - 1);
            refreshOneCount();
            for (WithdrawalBean bean : beans) {
                bean.setDefaultX(false);
            }
            adapter.notifyDataSetChanged();

            getWithdrawFee();
        }
    }

    @OnClick(R.id.sign_tips)
    void onSignTips() {
        startActivity(SignInActivity.class);
    }
}
