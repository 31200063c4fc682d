/*
 * Shows the image strings passed in the "sclist" intent extra in a RecyclerView, through
 * ExampleImageAdapter.
 */
package com.qh.profit.ui.task;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.profit.R;
import com.qh.profit.base.BaseActivity;
import com.qh.profit.ui.adapter.task.ExampleImageAdapter;

import java.util.ArrayList;

public class ExampleImageActivity extends BaseActivity {


    @BindView(R.id.recycle_example)
    RecyclerView recycle_example;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("sclist");
        // With a missing or empty list no adapter is set, so the screen stays blank.
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            ExampleImageAdapter adapter = new ExampleImageAdapter(this, stringArrayListExtra);
            recycle_example.setAdapter(adapter);
        }
    }
}
