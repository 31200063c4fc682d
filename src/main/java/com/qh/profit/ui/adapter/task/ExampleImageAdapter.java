/*
 * Shows a list of image URLs. Each row loads its URL with Glide, and a tap opens an ExampleDialog
 * given that same URL.
 */
package com.qh.profit.ui.adapter.task;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qh.profit.R;
import com.qh.profit.ui.task.dialog.ExampleDialog;

import java.util.List;

public class ExampleImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public ExampleImageAdapter(Context context, List<String> data) {
        super(R.layout.adapter_example_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        AppCompatImageView iv_example = helper.getView(R.id.eiv_image);
        int position = helper.getLayoutPosition();
        Glide.with(context).load(item).into(iv_example);
        // The click listener is replaced on each bind and captures the current URL, so a recycled
        // row never opens the previous row's image.
        iv_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExampleDialog exampleDialog = new ExampleDialog(ExampleImageAdapter.this.context);
                exampleDialog.show();
                exampleDialog.setImage(item);
            }
        });
    }
}
