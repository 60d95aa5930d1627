/*
 * Holds compile-time build constants: the debug flag, package name, distribution channel and
 * channel code, internal and public version numbers, and a content URI built from the package
 * name.
 */
package com.obdera.chinaacc.exam.bank;

public final class AppConfig {
    /**
     * 是否调试模式。
     */
    public static final boolean DEBUG = false;

    /**
     * 包名。
     */
    public static final String PACKAGE_NAME = "com.obdera.chinaacc.exam.bank";

    public static final String CHANNEL = "acmebrand";

    public static final String CHANNEL_CODE = "cpdhuawei";

    /**
     * 内部版本。
     */
    public static final int VERSION_CODE = 316;

    /**
     * 对外版本。
     */
    public static final String VERSION_NAME = "3.1.6";

    public static final String JPUSH_HISTORY_URI = "content://" + PACKAGE_NAME + ".jpush.history";
}
