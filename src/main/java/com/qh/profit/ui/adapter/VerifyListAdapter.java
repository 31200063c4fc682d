/*
 * Binds each TaskVerifyBean to an audit row showing the title, the keywords, the formatted audit
 * time, a coloured status label, the unit price and an icon. The status word picks both the label
 * text and its colour. The icon URL goes through MUtils.getImgUrl and is loaded with Glide.
 */
package com.qh.profit.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.GlideApp;
import com.qh.profit.R;
import com.qh.profit.bean.TaskVerifyBean;
import com.qh.profit.utils.GlideRoundTransform;
import com.qh.profit.utils.MUtils;
import com.qh.profit.utils.TimeUtils;

import java.util.List;

public class VerifyListAdapter extends BaseQuickAdapter<TaskVerifyBean, BaseViewHolder> {
    private Context context;

    public VerifyListAdapter(Context context, List<TaskVerifyBean> data) {
        super(R.layout.item_verify_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskVerifyBean item) {
        helper.setText(R.id.name, item.getTitle());
        helper.setText(R.id.desc, item.getKeywords());
        helper.setText(R.id.date, TimeUtils.formatDateString(item.getAuditTime()));

        String desc = "";
        // Any status other than the three below shows an empty label and keeps the text colour the
        // view already had.
        switch (item.getStatus()) {
            case "pass":
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.colorPrimary));
                desc = "通过";
                break;
            case "fail":
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.content_black_light));
                desc = "不通过";
                break;
            case "audit":
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.alivc_green));
                desc = "审核中";
                break;
        }

        helper.setText(R.id.status, desc);
        // A unit price of 1.5 reads "（+1.5元）".
        helper.setText(R.id.price, String.format("（+%s元）", item.getUnitPrice()));

        // override asks Glide to decode the image at 210 by 210 pixels; optionalTransform applies
        // the rounding only to image types it supports.
        GlideApp.with(context).load(MUtils.getImgUrl(item.getIcon()))
                .override(210, 210)
                .optionalTransform(new GlideRoundTransform(10))
                .into((ImageView) helper.getView(R.id.img));
    }
}
