/*
 * Binds each RankRecordBean to a row showing the valid count, the mobile number and the rank, so
 * rank 3 reads "NO.3".
 */
package com.qh.profit.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.bean.RankRecordBean;

import java.util.List;

public class RankRecordAdapter extends BaseQuickAdapter<RankRecordBean, BaseViewHolder> {

    public RankRecordAdapter(List<RankRecordBean> data) {
        super(R.layout.item_rank_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankRecordBean item) {
        // The count is turned into a String so that setText takes it as text and not as a resource
        // id.
        helper.setText(R.id.number, String.valueOf(item.getValidNum()));
        helper.setText(R.id.mobile, item.getMobile());
        helper.setText(R.id.rank, String.format("NO.%s", item.getRank()));
    }
}
