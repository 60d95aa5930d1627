/*
 * Reads from AppPreferences the date stored under UpdateManager's check-date key, returning null
 * when no date is stored.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import com.obdera.frame.update.UpdateManager;
import com.obdera.storage.AppPreferences;

/**
 * 缓存的检查日期
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /** 上次检查更新的日期（yyyy-MM-dd），从未检查过时为 null */
    public static String getCachedDate() {
        return AppPreferences.getInstance().getString(UpdateManager.KEY_CHECK_DATE, null);
    }
}
