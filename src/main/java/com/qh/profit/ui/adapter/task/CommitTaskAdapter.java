/*
 * Lists the sample images of a task step. Each row loads the sample's URL into the example image.
 * A tap on the upload image passes that row's position, upload container, add icon, upload image
 * and item to a registered listener, which then handles the photo. If no listener has been set,
 * the tap does nothing, and a listener set later takes effect from the next tap.
 */
package com.qh.profit.ui.adapter.task;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.ui.task.view.ExampleImageView;

import java.util.List;

public class CommitTaskAdapter extends BaseQuickAdapter<TaskDetailBean.StepsBean.SampleScListBean, BaseViewHolder> {
    private Context context;
    private OnPhotoCilckListener onPhotoCilckListener;

    public void setOnPhotoCilckListener(OnPhotoCilckListener onPhotoCilckListener) {
        this.onPhotoCilckListener = onPhotoCilckListener;
    }

    public CommitTaskAdapter(Context context, List<TaskDetailBean.StepsBean.SampleScListBean> data) {
        super(R.layout.adapter_commit_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.StepsBean.SampleScListBean item) {
        AppCompatImageView iv_example = helper.getView(R.id.aiv_example);
        ExampleImageView iv_upload = helper.getView(R.id.aiv_upload);
        AppCompatImageView iv_upload_add = helper.getView(R.id.aiv_upload_add);
        RelativeLayout ray_upload = helper.getView(R.id.ray_upload);
        // The position is read when the row is bound and passed on unchanged when the upload image
        // is tapped.
        int position = helper.getLayoutPosition();
        Glide.with(context).load(item.getScUrl()).into(iv_example);
        // The listener is created on each bind, so it closes over this row's own views and item
        // rather than those of an earlier binding.
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoCilckListener != null)
                    onPhotoCilckListener.CheckPhoto(position, ray_upload, iv_upload_add, iv_upload, item);
            }
        });
    }

    /**
     * Callback for taps on an upload image. It receives the row's views, so the receiver can
     * update that row directly.
     */
    public interface OnPhotoCilckListener {
        void CheckPhoto(int position, ViewGroup upload_layout, AppCompatImageView upload_add, ExampleImageView upload_image, TaskDetailBean.StepsBean.SampleScListBean item);
    }
}
