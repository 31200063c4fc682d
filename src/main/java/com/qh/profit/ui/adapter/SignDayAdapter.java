/*
 * Shows each sign-in day as a check box with its day count and coin amount. A box is checked when
 * that day is signed. It is disabled when the day is not enabled, when the day is signed, or once
 * the adapter-wide isSigned is set. A user press that checks an open box sends the sign-in
 * request. On success the adapter shows SignInDialog, disables that box, notifies the owner
 * through IOnSigned and sets isSigned, so later presses are ignored.
 */
package com.qh.profit.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.SignDayBean;
import com.qh.profit.ui.sign.SignInDialog;
import com.qh.profit.utils.MUtils;

import java.util.List;

public class SignDayAdapter extends BaseQuickAdapter<SignDayBean, BaseViewHolder> {
    private Activity activity;
    /**
     * setSigned lets the owner mark today as already signed; rows pick up the change on their next
     * bind.
     */
    private boolean isSigned = false;
    private View rootView;
    private IOnSigned onSigned;

    public SignDayAdapter(Activity activity, View rootView, List<SignDayBean> data, IOnSigned onSigned) {
        super(R.layout.item_sign_day, data);
        this.activity = activity;
        this.rootView = rootView;
        this.onSigned = onSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignDayBean item) {
        /*
            1.signed 是否签到；2.enable 是否可以签到；3.整个都已经签到是否可以签到
         */
        helper.setChecked(R.id.cb_bg, item.isSigned());
        helper.setText(R.id.coin, String.valueOf(item.getAmount()));//获得多少红包
        helper.setText(R.id.cb_bg, String.format("%s天", item.getDay()));
        helper.setEnabled(R.id.cb_bg, item.isEnable());
        if (item.isSigned() || isSigned) {
            helper.setEnabled(R.id.cb_bg, false);
        }

        // isPressed is true only for a user touch, so setChecked during binding, including on a
        // recycled row, never sends a request.
        helper.setOnCheckedChangeListener(R.id.cb_bg, (compoundButton, isChecked) -> {
            activity.runOnUiThread(() -> {
                if (!isSigned && compoundButton.isPressed()) {
                    if (isChecked) {
                        doSignIn(helper, item);
                    }
                }
            });
        });
    }

    private void doSignIn(BaseViewHolder helper, SignDayBean item) {
        Api.doSignIn(MUtils.getFirmwareId(mContext), MUtils.getOsModel(), MUtils.getManufacturer(), new ResultCallback(mContext) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                SignInDialog.showDialog(activity, rootView, item.getDay(), item.getAmount());
                // Only this row's box is disabled now; the other rows apply isSigned on their next
                // bind.
                helper.setEnabled(R.id.cb_bg, false);
                //刷新
                onSigned.onSigned();
                isSigned = true;
            }
        });
    }


    public interface IOnSigned {
        void onSigned();
    }
}
