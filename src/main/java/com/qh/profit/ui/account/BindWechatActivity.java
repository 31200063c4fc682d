/*
 * Binds WeChat to the account in two steps: the share SDK fetches the user's WeChat platform info,
 * and then the openid and name go to the server through Api.bindWx. On success the cached user is
 * marked bound, saved as JSON to SharedPreference, and RESULT_OK is set before the screen closes.
 * onActivityResult must pass results to UMShareAPI so the authorization started in onBind can
 * finish. Errors and cancels only show a toast and keep the screen open.
 */
package com.qh.profit.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 绑定微信：先取微信授权信息，再把 openid 和昵称提交给服务器
 */
public class BindWechatActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("绑定微信");

        findViewById(R.id.btn_bind).setOnClickListener(v -> onBind());
    }

    private void onBind() {
        // The listener gets onComplete, onError or onCancel; onStart has nothing to do.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Reads the map keys "openid" and "name"; a missing key yields null, which is
                // passed on to the server unchecked.
                bindWx(data.get("openid"), data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Toast.makeText(BindWechatActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Toast.makeText(BindWechatActivity.this, "已取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindWx(String openId, String nickName) {
        // A raw ResultCallback, so only the no-argument onSuccess is overridden and the reply body
        // is not read.
        Api.bindWx(openId, nickName, new ResultCallback(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (AppInfo.userInfo != null) {
                    // Marks the cached user bound and saves it, so a restart that reads the saved
                    // user sees the new flag.
                    AppInfo.userInfo.setWxFlag(1);
                    SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
                }
                // Lets the caller know the binding succeeded, for example to refresh its own
                // display.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to UMShareAPI, which the WeChat authorization started in onBind
        // depends on to finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
