/*
 * Only null and length 0 count as empty, so a single space is not empty; isNotEmpty is the plain
 * negation.
 */
package com.obdera.frame.util;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
