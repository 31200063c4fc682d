package com.qh.profit.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.account.LoginActivity;

/**
 * Base of the app's fragments, with class-based startActivity helpers.
 */
public class BaseFragment extends Fragment {

    public void startActivity(Class<?> cls) {
        startActivity(cls, false);
    }

    /**
     * With needLogin and no logged-in user, the login screen opens instead of cls.
     */
    public void startActivity(Class<?> cls, boolean needLogin) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (needLogin && AppInfo.userInfo == null) {
            cls = LoginActivity.class;
        }
        startActivity(new Intent(context, cls));
    }
}
