/*
 * Plain stand-in for Umeng's analytics SDK, which is not served anywhere reachable. Only the
 * member the app calls is here; it records the setting and sends nothing anywhere.
 */
package com.umeng.analytics;

public final class MobclickAgent {

    private static boolean catchUncaughtExceptions;

    private MobclickAgent() {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
