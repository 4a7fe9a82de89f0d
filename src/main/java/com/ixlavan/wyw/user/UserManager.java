/*
 * Keeps the logged-in user in memory and mirrors it as Gson JSON under one SharedPreferences key.
 * The constructor reads the stored JSON back, so a fresh instance starts logged in when a user was
 * saved. Both setCurrentLoginUserInfo and logout change memory first and then write with apply,
 * which returns before the disk write.
 */
package com.ixlavan.wyw.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 当前登录用户，以 JSON 存在 SharedPreferences 里，重启后仍在。
 */
public class UserManager {
    private static final String PREFS = "user";
    private static final String KEY_USER = "login_user";
    private static UserManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private UserInfo current;

    private UserManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // getString returns null when nothing is stored, and Gson.fromJson of null gives null, so
        // current starts null and isLogined is false.
        current = new Gson().fromJson(prefs.getString(KEY_USER, null), UserInfo.class);
    }

    public static synchronized UserManager getInstance(Context context) {
        // A different application context rebuilds the instance, which reloads the user from
        // preferences.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public boolean isLogined() {
        return current != null;
    }

    public UserInfo getCurrentLoginUserInfo() {
        return current;
    }

    public void setCurrentLoginUserInfo(UserInfo userInfo) {
        current = userInfo;
        // Passing null stores the JSON text null, which reads back as null, so it behaves like
        // logout except that the key stays.
        prefs.edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
    }

    public void logout() {
        current = null;
        // current is cleared first, so isLogined is false at once, before the asynchronous removal
        // reaches disk.
        prefs.edit().remove(KEY_USER).apply();
    }
}
