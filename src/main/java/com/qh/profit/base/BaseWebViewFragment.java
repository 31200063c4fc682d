package com.qh.profit.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qh.profit.R;

/**
 * Shows one web page; links stay inside the view.
 */
public class BaseWebViewFragment extends BaseFragment {

    private static final String ARG_URL = "url";

    private WebView webView;

    /**
     * The flag is kept in the call's form; the only caller, WebViewActivity, passes false and sets
     * its title bar itself.
     */
    public static BaseWebViewFragment newInstance(String url, boolean flag) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroyView();
    }
}
