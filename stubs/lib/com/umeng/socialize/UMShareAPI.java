// Stand-in for the entry point of the com.umeng.socialize share SDK (sign-in with a platform).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * No platform app is reached. getPlatformInfo signs in at once as a user whose openid is stable
 * for this device and platform: the platform name joined to the device's ANDROID_ID, or to a
 * random id kept for the life of the process when the device has none.
 */
public class UMShareAPI {

    /** The action value passed to onComplete for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static String fallbackDeviceId;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Nothing is started in another app, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", platform.name().toLowerCase(Locale.ROOT) + "_" + deviceId(activity));
        data.put("name", "微信用户");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        synchronized (UMShareAPI.class) {
            if (fallbackDeviceId == null) fallbackDeviceId = UUID.randomUUID().toString().replace("-", "");
            return fallbackDeviceId;
        }
    }
}
