/*
 * Logs in with a phone number and an SMS code. The code button is disabled while its request runs
 * and is enabled again on failure; success starts a 60 second countdown that keeps it off. A
 * successful login puts the user in AppInfo, saves the token and the user JSON, sets the push
 * alias to the user id, posts two EventBus events and closes the screen. The timer is cancelled in
 * onDestroy.
 */
package com.qh.profit.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 短信验证码登录
 */
public class LoginActivity extends SwipeBackActivity {
    private EditText etMobile;
    private EditText etCode;
    private Button btnGetCode;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("登录");

        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(v -> onGetCode());
        findViewById(R.id.btn_login).setOnClickListener(v -> onLogin());
    }

    /**
     * 11 位且以 1 开头
     */
    private String checkedMobile() {
        String mobile = etMobile.getText().toString().trim();
        // Needs exactly 11 digits starting with 1, so "13800000000" passes, while "+8613800000000"
        // or a 10-digit number is refused with a toast.
        if (!mobile.matches("^1\\d{10}$")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        return mobile;
    }

    private void onGetCode() {
        String mobile = checkedMobile();
        if (mobile == null) return;
        // Disabled before the request, so a second tap cannot send another code while it runs.
        btnGetCode.setEnabled(false);
        Api.getSmsCode(mobile, new ResultCallback(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // On success the countdown keeps the button disabled; the two error paths below
                // enable it again.
                startCountDown();
            }

            @Override
            public void onResultError(String msg) {
                super.onResultError(msg);
                btnGetCode.setEnabled(true);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
                btnGetCode.setEnabled(true);
            }
        });
    }

    /**
     * 60 秒内按钮不可再点，显示剩余秒数
     */
    private void startCountDown() {
        btnGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up: 59400 ms left shows "60s", so the text reaches "1s" before onFinish
                // resets the label.
                btnGetCode.setText(String.format("%ss", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                btnGetCode.setText("获取验证码");
                btnGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void onLogin() {
        String mobile = checkedMobile();
        if (mobile == null) return;
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.login(mobile, code, new ResultCallback<UserBean>(this) {
            @Override
            public void onSuccess(UserBean bean) {
                super.onSuccess(bean);
                // On a null body nothing is saved and the screen stays open.
                if (bean == null) return;
                // Set in memory before the events below, so their subscribers already see the new
                // user.
                AppInfo.userInfo = bean;
                // The token is saved as the ticket and again inside the user JSON on the next
                // line.
                SharedPreference.setTicket(bean.getToken());
                SharedPreference.setUserInfo(new Gson().toJson(bean));
                // Sets the user id as the JPush alias so pushes can reach this user; 0 is the
                // request sequence number.
                JPushInterface.setAlias(LoginActivity.this, 0, bean.getId());
                // Two events with different codes go out, so screens that listen for either one
                // both update.
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_LOGIN, ""));
                EventBus.getDefault().post(new MessageEvent(EventCode.LOGIN_RAFRESH, "login"));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not call the button's methods after the screen is gone;
        // null means no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
