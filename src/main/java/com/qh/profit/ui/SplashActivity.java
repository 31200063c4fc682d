/*
 * Shows a fullscreen splash layout, restores the saved user into AppInfo and sets that user's id
 * as the JPush alias, then opens MainActivity after two seconds and finishes itself.
 */
package com.qh.profit.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.qh.profit.R;
import com.qh.profit.base.BaseActivity;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.utils.JSONUtils;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already false while the base class's onCreate
        // runs.
        isFitStateUI = false;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The delayed task goes to the main thread, so it cannot run before onCreate returns; the
        // user restore below always finishes first.
        delayGotoMainActivity();
        String user = SharedPreference.getUserInfo();
        // Stored strings of length 0 or 1 count as no saved user.
        if (user != null && user.length() > 1) {
            AppInfo.userInfo = JSONUtils.fromJson(user, UserBean.class);
            JPushInterface.setAlias(this, 0, AppInfo.userInfo.getId());
        }
    }

    /**
     * Created during construction on the main thread, so it posts to the main looper.
     */
    private Handler handler = new Handler();

    /**
     * 延迟两秒后跳转到主页面
     */
    public void delayGotoMainActivity() {
        handler.postDelayed(() -> {
            startActivity(MainActivity.class, new Bundle());
            finish();
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the two seconds pass opens no main screen.
        handler.removeCallbacksAndMessages(null);
    }

}
