/*
 * Static helpers for push messages: setEnabled stores a flag in the private "jpush" preferences,
 * and getUnreadCount counts rows with read = 0 from the content provider at
 * AppConfig.JPUSH_HISTORY_URI.
 */
package com.obdera.chinaacc.exam.bank.jpush.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.exam.bank.AppConfig;

/**
 * 推送的开关和未读消息数。推送服务本身不在本应用中：开关只是保存下来，
 * 未读数取自推送历史（AppConfig.JPUSH_HISTORY_URI），没有推送历史时为 0
 */
public final class JPushHelper {

    private static final String PREFS = "jpush";

    private JPushHelper() {
    }

    public static void setEnabled(Context context, boolean enabled) {
        // commit writes synchronously, so the flag is saved by the time this returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).commit();
    }

    public static int getUnreadCount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(AppConfig.JPUSH_HISTORY_URI),
                null, "read = 0", null, null);
        // query can return null, for instance when no provider serves the URI; that counts as zero
        // unread.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
