/*
 * Turns each string into the hint of an edit field in one row. The adapter keeps a list that pairs
 * each hint with the edit field now showing it. After every bind it passes the row's layout
 * position and that whole list to the EditCallBack, so the caller can read the typed values later.
 * A callback set after rows are bound sees only later binds.
 */
package com.qh.profit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.bean.CommitInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CommitInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    /**
     * The list is shared and handed out whole on every bind, so the callback always sees the
     * current pairs rather than a copy.
     */
    private List<CommitInfoBean> commitInfoBeans;
    private EditCallBack editCallBack;

    public CommitInfoAdapter(Context context, List<String> data) {
        super(R.layout.adapter_com_info, data);
        this.context = context;
        commitInfoBeans = new ArrayList<>();
    }

    public void setEditCallBack(EditCallBack editCallBack) {
        this.editCallBack = editCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatEditText appCompatEditText = helper.getView(R.id.adt_info);
        appCompatEditText.setHint(item);
        CommitInfoBean commitInfoBean = new CommitInfoBean();
        commitInfoBean.setInfo(item);
        commitInfoBean.setAppCompatEditText(appCompatEditText);
        // A rebind or a recycled view replaces the entry that this view or this row had before,
        // so each row is listed once, with the view that now shows it.
        for (int x = commitInfoBeans.size() - 1; x >= 0; x--) {
            if (commitInfoBeans.get(x).getAppCompatEditText() == appCompatEditText || item.equals(commitInfoBeans.get(x).getInfo())) {
                commitInfoBeans.remove(x);
            }
        }
        commitInfoBeans.add(commitInfoBean);
        int position = helper.getLayoutPosition();
        if (editCallBack != null) {
            editCallBack.InfoCallBack(position, commitInfoBeans);
        }
    }

    public interface EditCallBack {
        void InfoCallBack(int position, List<CommitInfoBean> commitInfoBeans);
    }
}
