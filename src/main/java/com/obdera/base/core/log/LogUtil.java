/*
 * Thin wrappers over android.util.Log, one per priority; String.valueOf turns a null message into
 * the text "null".
 */
package com.obdera.base.core.log;

import android.util.Log;

/**
 * 日志工具类：所有模块共用的日志输出
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * With arguments the message is a format string, e.g. info("SDCard", "设备sd卡%s", path).
     */
    public static void info(String tag, String msg, Object... args) {
        // Formatting happens only when arguments are passed, so a message containing % with no
        // arguments is logged unchanged.
        Log.i(tag, args.length > 0 ? String.format(msg, args) : String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
