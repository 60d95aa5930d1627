/*
 * Builds custom permission names by prefixing AppConfig.PACKAGE_NAME, so they change with the
 * package name.
 */
package com.obdera.chinaacc.exam.bank;

/**
 * 自定义权限。
 */
public final class PermissionNames {
    /**
     * JPush自定义权限。
     */
    public static final class JpushPermission {
        public static final String JPUSH_MESSAGE = AppConfig.PACKAGE_NAME + ".permission.JPUSH_MESSAGE";

    }

}
