/*
 * Uses AES in ECB mode with PKCS5 padding, keyed by the MD5 of a key string, and carries
 * ciphertext as unwrapped Base64. decrypt only recovers the text when it gets the same key text
 * and the exact string that encrypt returned.
 */
package com.obdera.frame.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密：本地保存的密码用 AES 加密，结果为 Base64 文本
 */
public final class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private CryptoUtil() {
    }

    public static String encrypt(String key, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
    }

    /** 密钥文本的 MD5 作为 128 位 AES 密钥 */
    private static SecretKeySpec keyOf(String key) throws Exception {
        // The key text is encoded as UTF-8 before hashing, so the same characters give the same
        // key on any device.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }
}
