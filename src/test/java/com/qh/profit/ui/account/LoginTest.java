/*
 * Runs LoginActivity against the test server by requesting an SMS code, reading it back from
 * server.smsCode and logging in, then checks the user, ticket and stored user JSON this leaves
 * behind. Invalid phone numbers and missing or wrong codes must leave no user. The test registers
 * itself on EventBus only around the login tap, so the events it records are the ones that tap
 * causes.
 */
package com.qh.profit.ui.account;

import android.widget.EditText;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {
    private final List<String> events = new ArrayList<>();
    private LoginActivity login;

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Keeps only codes 3 and 25, as code plus message: a code 3 with an empty message records
        // as "3" and code 25 with message login as "25login", which gives the expected [3,
        // 25login].
        if (event.getCode() == 3 || event.getCode() == 25) events.add(event.getCode() + event.getMessage());
    }

    private void tap(String mobile, String code, int button) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(button).performClick();
    }

    @Test
    public void loginWithSmsCodeKeepsUserAndTicket() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = newMobile();
        tap(mobile, "", R.id.btn_get_code);
        waitFor(() -> server.smsCode(mobile) != null);
        // The code button is disabled once a code has been sent.
        assertFalse(login.findViewById(R.id.btn_get_code).isEnabled());
        EventBus.getDefault().register(this);
        try {
            tap(mobile, server.smsCode(mobile), R.id.btn_login);
            waitFor(login::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(mobile, AppInfo.userInfo.getMobile());
        assertEquals(AppInfo.userInfo.getToken(), SharedPreference.getTicket());
        assertTrue(SharedPreference.getUserInfo().contains(mobile));
        assertEquals("[3, 25login]", events.toString());
    }

    @Test
    public void badFieldsGetMessagesAndNoLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty number, a ten-digit one and an eleven-digit one starting with 2 must each be
        // refused with the same toast, and the code button must stay enabled.
        for (String mobile : new String[]{"", "1381234567", "23812345678"}) {
            tap(mobile, "", R.id.btn_get_code);
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.btn_get_code).isEnabled());
        }
        String mobile = newMobile();
        tap(mobile, "", R.id.btn_get_code);
        waitFor(() -> server.smsCode(mobile) != null);
        tap(mobile, "", R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Appending a digit makes the code wrong while keeping the number. The error toast arrives
        // asynchronously, hence the wait.
        tap(mobile, server.smsCode(mobile) + "0", R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppInfo.userInfo);
        assertEquals("", SharedPreference.getTicket());
        assertFalse(login.isFinishing());
    }
}
