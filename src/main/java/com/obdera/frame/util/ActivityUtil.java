/*
 * Finishes every activity the application's manager tracks, then finishes the given activity as
 * well.
 */
package com.obdera.frame.util;

import android.app.Activity;

import com.obdera.frame.activity.BaseApplication;

/**
 * 界面工具类
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * 退出应用：关闭所有正在运行的界面
     */
    public static void exitApp(Activity activity) {
        BaseApplication.getInstance().getActivityManager().finishAll();
        activity.finish();
    }
}
