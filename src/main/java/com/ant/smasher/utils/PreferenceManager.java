/*
 * Static access to the app's stored values, backed by two SharedPreferences files. init keeps the
 * context, and every getter and setter then opens smasher_pref through pref(). setUserData also
 * copies the user id and auth key into mysharedpref for code that reads that file.
 */
package com.ant.smasher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ant.smasher.gson.LoginResp;

/**
 * The app's stored values. SmasherApplication hands it the application context once.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "smasher_pref";
    private static final String SHARED_PREF_NAME = "mysharedpref";
    /**
     * Null until init runs, so any call before SmasherApplication.onCreate throws a
     * NullPointerException.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences pref() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Getters fall back to an empty string or 0 when the key was never written, so a fresh install
     * reads index 0 and level 0.
     */
    public static String getDate() {
        return pref().getString("date", "");
    }

    public static void setDate(String date) {
        pref().edit().putString("date", date).apply();
    }

    public static int getIndex() {
        return pref().getInt("index", 0);
    }

    public static void setIndex(int index) {
        pref().edit().putInt("index", index).apply();
    }

    public static int getLevel() {
        return pref().getInt("level", 0);
    }

    public static void setLevel(int level) {
        pref().edit().putInt("level", level).apply();
    }

    public static String getIEMI() {
        return pref().getString("imei", "");
    }

    public static void setIEMI(String imei) {
        pref().edit().putString("imei", imei).apply();
    }

    public static String getAuthKey() {
        return pref().getString("auth_key", "");
    }

    public static String getContactNo() {
        return pref().getString("contact_no", "");
    }

    public static String getUserId() {
        return pref().getString("user_id", "");
    }

    /**
     * apply writes to disk in the background, but the new values can be read at once.
     */
    public static void setUserData(LoginResp.ResultData data) {
        pref().edit()
                .putString("auth_key", data.auth_key)
                .putString("contact_no", data.mobile)
                .putString("user_id", data.user_id)
                .apply();
        // HistoryActivity reads User_Id from this second file for its User-Id header.
        context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("User_Id", data.user_id)
                .putString("Token", data.auth_key)
                .apply();
    }
}
