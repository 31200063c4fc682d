/*
 * Binds each wallet record to a list row. The title, the change time and the amount (with a 元
 * suffix) go into text views, and the status decides whether the remark view shows and which label
 * it carries. Tapping the remark shows the record's remark in a toast. The icon is loaded at 210
 * by 210 with a rounded transform.
 */
package com.qh.profit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.GlideApp;
import com.qh.profit.R;
import com.qh.profit.bean.WalletRecordBean;
import com.qh.profit.utils.GlideRoundTransform;
import com.qh.profit.utils.MUtils;

import java.util.List;

public class WalletRecordAdapter extends BaseQuickAdapter<WalletRecordBean, BaseViewHolder> {

    private Context context;

    public WalletRecordAdapter(Context context, List<WalletRecordBean> data) {
        super(R.layout.item_wallet_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WalletRecordBean item) {
        helper.setText(R.id.name, item.getTitle());
        helper.setText(R.id.desc, item.getChangeTime());
        helper.setText(R.id.price, String.format("%s元", item.getAmount()));
        // The boolean is the visibility flag. The remark shows only for a non-null status other
        // than "1", for example "0" or "2", and is gone for null or "1".
        helper.setGone(R.id.remark, item.getStatus() != null && !item.getStatus().equals("1"));
        // Status "0" gets the in-progress label. Every other status gets the "see reason" label,
        // including null and "1", whose view is hidden anyway.
        if("0".equals(item.getStatus())){
            helper.setText(R.id.remark,"处理中");
        }else {
            helper.setText(R.id.remark,"查看原因");
        }
        // The listener is replaced on every bind, so a recycled row always toasts the remark of
        // the record it currently shows. An empty remark toasts nothing.
        helper.getView(R.id.remark).setOnClickListener(view -> {
            if(!TextUtils.isEmpty(item.getRemark())){
                Toast.makeText(context,item.getRemark(),Toast.LENGTH_SHORT).show();
            }
        });
        GlideApp.with(context).load(MUtils.getImgUrl(item.getIcon())).override(210, 210).optionalTransform(new GlideRoundTransform(10)).into((ImageView) helper.getView(R.id.img));


    }
}
