/*
 * Binds each WelfareBean to a row with its title and an obtain toggle. The toggle's label, checked
 * state and enabled state follow canObtain and hasObtain. A user press on an open toggle sends the
 * claim request through doObtain.
 */
package com.qh.profit.ui.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.WelfareBean;

import java.util.List;

public class SignWelfareAdapter extends BaseQuickAdapter<WelfareBean, BaseViewHolder> {

    public SignWelfareAdapter(List<WelfareBean> data) {
        super(R.layout.item_sign_welfare, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareBean item) {
        // Claimable and unclaimed gives "立即领取", checked and enabled. Not claimable gives "不可领取",
        // unchecked and disabled. Claimed overrides the label with "已领取" and is also unchecked and
        // disabled.
        if (item.isCanObtain())
            helper.setText(R.id.obtain, "立即领取");
        else
            helper.setText(R.id.obtain, "不可领取");
        if (item.isHasObtain())
            helper.setText(R.id.obtain, "已领取");
        if (item.isCanObtain() && !item.isHasObtain())
            helper.setChecked(R.id.obtain, true);
        else
            helper.setChecked(R.id.obtain, false);

        //控制是否可以领取
        helper.setEnabled(R.id.obtain, (item.isCanObtain() && !item.isHasObtain()));
        helper.setText(R.id.title, String.valueOf(item.getTitle()));

        helper.setOnCheckedChangeListener(R.id.obtain, (buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                // Only the checked state is enabled, so a press unchecks it and the request goes
                // out on that uncheck. isPressed keeps setChecked during binding from sending it.
                if (!isChecked) {//未选中，发起领取请求
                    doObtain(item, buttonView);

                }
            }
        });
    }

    private void doObtain(WelfareBean item, CompoundButton buttonView) {
        Api.obtainWelfare(String.valueOf(item.getId()), new ResultCallback(mContext) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // On success the button is disabled and relabelled, and the WelfareBean is marked
                // claimed, so a rebind shows the same state.
                item.setHasObtain(true);
                buttonView.setEnabled(false);
                buttonView.setText("已领取");
            }
        });
    }
}
