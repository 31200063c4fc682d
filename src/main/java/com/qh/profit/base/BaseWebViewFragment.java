package com.qh.profit.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qh.profit.R;
import com.qh.profit.views.TitleBarView;

/**
 * Shows one web page. Links stay inside the view, Back steps through the page history first, and
 * with useWebTitle the page's own title is put into the host's title bar (id title_bar).
 */
public class BaseWebViewFragment extends BaseFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_USE_WEB_TITLE = "use_web_title";

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private boolean useWebTitle;

    public static BaseWebViewFragment newInstance(String url, boolean useWebTitle) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_USE_WEB_TITLE, useWebTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            useWebTitle = getArguments().getBoolean(ARG_USE_WEB_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.web_progress);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // other schemes belong to other apps
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // no app for it: stay on the current page
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (useWebTitle) {
                    showTitle(title);
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    private void showTitle(String title) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(title)) {
            return;
        }
        View titleBar = activity.findViewById(R.id.title_bar);
        if (titleBar instanceof TitleBarView) {
            ((TitleBarView) titleBar).setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
