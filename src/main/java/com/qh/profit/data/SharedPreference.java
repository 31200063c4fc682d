/*
 * Static wrapper around the app's default SharedPreferences, fetched once when the class
 * initializes from MApplication.getInstance(); that instance must be ready before any method here
 * is first called. Typed setters and getters pair with fixed keys. A value must be read with the
 * same type it was written with, since SharedPreferences throws ClassCastException on a mismatch.
 * Every write goes through apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.qh.profit.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qh.profit.MApplication;

public class SharedPreference {
    private final static String LAT_ARG = "LAT_ARG"; // 纬度
    private final static String LNG_ARG = "LNG_ARG"; // 经度
    private final static String USER_ID = "USER_ID"; // 用户ID
    private final static String TICKET = "Ticket"; // 用户票据
    private final static String TASKID = "TaskId";
    private final static String EXECID = "Execid";
    private final static String USER_INFO = "USER_INFO"; // 用户信息存
    private final static String SYNC_DATE = "sync_date"; // 同步时间
    private final static String COMPANY_ID = "company_id"; // 公司id

    private static final SharedPreferences sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance());

    /**
     * Removes the key instead of storing when value is null or empty, so getters then fall back to
     * their default; setLNG("") followed by getLNG() yields "0", not "".
     */
    private static void setPreference(final String key, final String value) {
        if (TextUtils.isEmpty(value))
            sSharedPreferences.edit().remove(key).apply();
        else
            sSharedPreferences.edit().putString(key, value).apply();
    }

    public static void setPreference(final String key, final boolean value) {
        sSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setPreference(final String key, final int value) {
        sSharedPreferences.edit().putInt(key, value).apply();
    }

    public static void setPreference(final String key, final long value) {
        sSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Unlike the private String setter, this stores an empty string as-is, so a later read returns
     * "" rather than the caller's default.
     */
    public static void setStringPreference(final String key, final String value) {
        sSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Defaults to "", so a missing key and a removed empty value read the same.
     */
    private static String getPreference(final String key) {
        return getPreference(key, "");
    }

    public static String getPreference(final String key, final String defaultValue) {
        return sSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Only matches keys written with the int overload. setUserId passes an int, so getUserId must
     * use this overload, not the long one.
     */
    public static int getPreference(final String key, final int defaultValue) {
        return sSharedPreferences.getInt(key, defaultValue);
    }

    public static long getPreference(final String key, final long defaultValue) {
        return sSharedPreferences.getLong(key, defaultValue);
    }

    public static boolean getBooleanPreference(final String key, final boolean defaultValue) {
        return sSharedPreferences.getBoolean(key, defaultValue);
    }

    public static void setUserId(int id) {
        setPreference(USER_ID, id);
    }

    public static int getUserId() {
        // When no id has been stored, this returns 1, not 0.
        return getPreference(USER_ID, 1);
    }

    public static void setTicket(String Ticket) {
        setPreference(TICKET, Ticket);
    }

    public static String getTicket() {
        return getPreference(TICKET);
    }

    /**
     * Stored under the TaskId key. setExecid below works the same way under Execid.
     */
    public static void setTASKID(String taskId) {
        setPreference(TASKID, taskId);
    }

    public static String getTASKID() {
        return getPreference(TASKID);
    }

    public static void setExecid(String execId) {
        setPreference(EXECID, execId);
    }

    public static String getExecid() {
        return getPreference(EXECID);
    }

    public static void setUserInfo(String userInfo) {
        setPreference(USER_INFO, userInfo);
    }

    public static String getUserInfo() {
        return getPreference(USER_INFO);
    }

    public static void setSyncDate(String date) {
        setPreference(SYNC_DATE, date);
    }

    public static String getSyncDate() {
        return getPreference(SYNC_DATE, "");
    }

    public static void setCompanyId(String companyId) {
        setPreference(COMPANY_ID, companyId);
    }

    public static String getCompanyId() {
        return getPreference(COMPANY_ID, "");
    }

    /**
     * The value stored is the longitude string.
     */
    public static void setLNG(String lng) {
        setPreference(LNG_ARG, lng);
    }

    /**
     * Coordinates are kept as strings and default to "0" when absent, so callers get a parseable
     * value but cannot tell an unset location from zero.
     */
    public static String getLNG() {
        return getPreference(LNG_ARG, "0");
    }

    public static void setLAT(String lat) {
        setPreference(LAT_ARG, lat);
    }

    public static String getLAT() {
        return getPreference(LAT_ARG, "0");
    }
}
