/*
 * Keeps its timestamps in a private preferences file reached through BaseApplication.mContext,
 * with the path string as the key; markDone writes the current time synchronously and isDue reads
 * it back.
 */
package com.obdera.frame.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 按路径记录上次更新的时间，判断是否已过了给定的天数
 */
public final class IntervalChecker {

    private static final String NAME = "interval_checker";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private IntervalChecker() {
    }

    private static SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 从未记录过，或距上次记录已满 days 天
     */
    public static boolean isDue(int days, String path) {
        long last = preferences().getLong(path, 0L);
        // A stored 0 means never marked. With days = 7 the gap must reach 604800000 ms; days = 0
        // makes any non-negative gap due.
        return last == 0L || System.currentTimeMillis() - last >= days * DAY_MILLIS;
    }

    /** 记录此刻为该路径的更新时间 */
    public static void markDone(String path) {
        preferences().edit().putLong(path, System.currentTimeMillis()).commit();
    }
}
