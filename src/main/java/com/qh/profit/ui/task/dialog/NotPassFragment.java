/*
 * A page that loads two image URLs into two image views. newInstance puts the URLs in the argument
 * bundle, and onCreate copies them into fields. onCreateView then inflates the layout, binds the
 * views with ButterKnife and starts both Glide loads. Instances must come from newInstance for the
 * images to have sources.
 */
package com.qh.profit.ui.task.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qh.profit.R;
import com.qh.profit.base.BaseFragment;

import java.util.Objects;

public class NotPassFragment extends BaseFragment {
    private static final String ARG_IMG1="image1";
    private static final String ARG_IMG2="image2";


    @BindView(R.id.image1)
    ImageView imageView1;
    @BindView(R.id.image2)
    ImageView imageView2;
    private String img1;
    private String img2;



    public static NotPassFragment newInstance(String img1, String img2) {
        NotPassFragment fragment=new NotPassFragment();
        Bundle bundle=new Bundle();
        bundle.putString(ARG_IMG1,img1);
        bundle.putString(ARG_IMG2,img2);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both URLs stay null.
        if (getArguments() != null) {
            img1=getArguments().getString(ARG_IMG1);
            img2=getArguments().getString(ARG_IMG2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_not_pass, viewGroup, false);
        ButterKnife.bind(this, view);
        // The bind call must run before these loads, because it is what assigns imageView1 and
        // imageView2.
        Glide.with(Objects.requireNonNull(getContext())).load(img1).into(imageView1);
        Glide.with(getContext()).load(img2).into(imageView2);
        return view;
    }

}
