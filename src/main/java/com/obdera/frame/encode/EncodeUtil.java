/*
 * With padding and line breaks stripped, one input byte encodes to two characters.
 */
package com.obdera.frame.encode;

import android.util.Base64;

/**
 * 把字节编码成可放进网址参数的文本（URL 安全的 Base64）
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
