/*
 * Static checks decide whether an identifier string is blank or a placeholder value; DeviceInfo
 * builds its device id check on isInvalid.
 */
package com.obdera.app.packageinfo;

/**
 * 标识（设备id、地址等）的检查
 */
public final class IdValidator {

    private IdValidator() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 无效的标识：空、"null"、"unknown"，或只由 0 和分隔符组成（如 000000000000000、00:00:00:00:00:00）
     */
    public static boolean isInvalid(String s) {
        if (isEmpty(s)) {
            return true;
        }
        String value = s.trim().toLowerCase();
        // Lower-casing lets "NULL" and "Unknown" match too, and the pattern accepts any run of
        // zeros, colons and hyphens, such as "00-00".
        return "null".equals(value) || "unknown".equals(value) || value.matches("[0:\\-]+");
    }

    public static boolean isValid(String s) {
        return !isInvalid(s);
    }
}
