/*
 * Reports whether the running device is at API level 18 (Jelly Bean MR2) or newer.
 */
package com.obdera.app.packageinfo;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    public static boolean isApi18OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
