/*
 * Reads the installed package's versionName through the package manager; LoginRequest sends it as
 * the version parameter.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * 版本名称，读取失败时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
