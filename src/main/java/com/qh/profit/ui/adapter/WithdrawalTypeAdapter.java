/*
 * Shows each withdrawal option as a checkable item labelled with its amount and a 元 suffix. It is
 * checked when the option's default flag is set. The list goes to the base adapter and is also
 * kept in a field.
 */
package com.qh.profit.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.bean.WithdrawalBean;

import java.util.List;

public class WithdrawalTypeAdapter extends BaseQuickAdapter<WithdrawalBean, BaseViewHolder> {

     List<WithdrawalBean> typeBeans;
    public WithdrawalTypeAdapter(List<WithdrawalBean> typeBeans) {
        super(R.layout.item_withdrawal_type, typeBeans);
        this.typeBeans = typeBeans;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalBean item) {
        helper.setText(R.id.check, String.format("%s元", item.getMoney()));
        // The checked state is taken from the item's flag on each bind, so this adapter keeps no
        // selection of its own.
        helper.setChecked(R.id.check,item.isDefaultX());
    }
}
