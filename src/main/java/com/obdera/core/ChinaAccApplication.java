/*
 * Static login hooks that keep the current user id in AppPreferences: a successful login stores
 * the uid, a login conflict replaces it with an empty string, and the account argument is not
 * stored.
 */
package com.obdera.core;

import com.obdera.storage.AppPreferences;

/**
 * 登录事件：公共库记下当前登录的用户，登录冲突时清除
 */
public final class ChinaAccApplication {

    private ChinaAccApplication() {
    }

    public static void onLoginSuccess(String uid, String account) {
        AppPreferences.getInstance().setUid(uid);
    }

    public static void onLoginConflict(String uid, String account) {
        AppPreferences.getInstance().setUid("");
    }
}
