package com.qh.profit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.server.ProfitServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one server replacement on the api_host port for the whole run, a clean
 * logged-out state before each test, waiting for server replies, and logging in a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ProfitServer server;
    private static final AtomicInteger mobiles = new AtomicInteger();

    @Before
    public void resetState() {
        if (server == null) {
            server = new ProfitServer(18089);
            server.start();
        }
        AppInfo.userInfo = null;
        AppInfo.incomeInfoBean = null;
        AppInfo.shareInfoBean = null;
        SharedPreference.setTicket("");
        SharedPreference.setUserInfo("");
        SharedPreference.setTASKID("");
        SharedPreference.setExecid("");
    }

    /**
     * Lets pending replies and queued main-looper work (such as ButterKnife's click debounce reset)
     * finish, and drops this test's event subscribers, so that screens a test left open do not act
     * in the next one.
     */
    @After
    public void finishPendingWork() throws Exception {
        settle();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (server replies arrive on OkHttp threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 5 s");
    }

    /** Lets pending requests finish when there is nothing specific to wait for. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    protected static String newMobile() {
        return String.format("138%08d", mobiles.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Sends one request as the current user and returns the reply's data once it succeeded. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static String call(Consumer<ResultCallback> request) {
        String[] data = {null};
        request.accept(new ResultCallback(null) {
            @Override
            public void onSuccessString(String msg, String d, int code) {
                data[0] = String.valueOf(d);
            }
        });
        waitFor(() -> data[0] != null);
        return data[0];
    }

    /** Logs a new user in through the server (the SMS code read from the server's gateway stand-in) and keeps it as LoginActivity does. */
    protected static UserBean login() {
        String mobile = newMobile();
        boolean[] sent = {false};
        Api.getSmsCode(mobile, new ResultCallback<Object>(null) {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        waitFor(() -> sent[0]);
        UserBean[] user = {null};
        Api.login(mobile, server.smsCode(mobile), new ResultCallback<UserBean>(null) {
            @Override
            public void onSuccess(UserBean bean) {
                user[0] = bean;
            }
        });
        waitFor(() -> user[0] != null);
        AppInfo.userInfo = user[0];
        SharedPreference.setTicket(user[0].getToken());
        SharedPreference.setUserInfo(new Gson().toJson(user[0]));
        return user[0];
    }

    /** The texts of the visible TextViews under a view, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
