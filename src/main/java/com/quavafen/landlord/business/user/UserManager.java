/*
 * Keeps the login token and the cached user info in one private preferences file. The token
 * methods use the caller's context and the user-info methods the application's, and prefs() maps
 * both to the same file. Every write commits before returning.
 */
package com.quavafen.landlord.business.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.net.bean.account.UserInfo;

/**
 * The login token and the last user info the server sent, kept in SharedPreferences. Logged in
 * means a non-empty token.
 */
public class UserManager {

    private static final String PREFS_NAME = "user_manager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        // A missing token reads as the empty string.
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        // A null token removes the key, so isLogin then reads false, as it does for an empty
        // string.
        prefs(context).edit().putString(KEY_TOKEN, token).commit();
    }

    public static UserInfo getUserInfo() {
        String json = prefs(StepGiftApplication.getContext()).getString(KEY_USER_INFO, null);
        // saveUserInfo stores the info as fastjson text; missing or empty text gives null.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        SharedPreferences.Editor editor = prefs(StepGiftApplication.getContext()).edit();
        // Null clears the cached info rather than storing text.
        if (userInfo == null) {
            editor.remove(KEY_USER_INFO);
        } else {
            editor.putString(KEY_USER_INFO, JSON.toJSONString(userInfo));
        }
        editor.commit();
    }

    /**
     * Drops the logged-out account's data: the cached user info and the token.
     */
    public static void clearUserInfo() {
        // One commit drops both keys together.
        prefs(StepGiftApplication.getContext()).edit()
                .remove(KEY_USER_INFO)
                .remove(KEY_TOKEN)
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
