package com.qh.profit.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qh.profit.MApplication;
import com.qh.profit.R;

import java.util.UUID;

/**
 * Device facts sent with task and sign-in calls, image addresses and dp conversion.
 */
public class MUtils {
    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * ANDROID_ID; when the system gives none, an id made once and kept in the app's preferences.
     */
    public static String getFirmwareId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        return id;
    }

    public static String getOsModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The IMEI where the system still hands it out (phone-state permission, before Android 10);
     * otherwise getFirmwareId.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm == null ? null : tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            } catch (SecurityException ignored) {
                // fall back below
            }
        }
        return getFirmwareId(context);
    }

    /**
     * A full address stays as it is; a server path ("files/a.png" or "/files/a.png") is put after
     * api_host.
     */
    public static String getImgUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = MApplication.getInstance().getString(R.string.api_host);
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.endsWith("/") && !path.startsWith("/")) {
            return host + "/" + path;
        }
        return host + path;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
