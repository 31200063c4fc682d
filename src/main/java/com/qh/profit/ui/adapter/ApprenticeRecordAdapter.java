/*
 * Binds each ApprenticeRecordBean to an item_apprentice_record row: the name, the join date as the
 * description, and the income with 元 appended, so an income of 12 reads "12元".
 */
package com.qh.profit.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.bean.ApprenticeRecordBean;

import java.util.List;

public class ApprenticeRecordAdapter extends BaseQuickAdapter<ApprenticeRecordBean, BaseViewHolder> {
    private Context context;

    public ApprenticeRecordAdapter(Context context, List<ApprenticeRecordBean> data) {
        super(R.layout.item_apprentice_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprenticeRecordBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.desc, item.getJoinDate());
        helper.setText(R.id.price, String.format("%s元", item.getIncome()));
    }
}
