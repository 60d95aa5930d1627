/*
 * Holds app-wide constants and one mutable static value shared across the process.
 */
package com.obdera.chinaacc.exam.bank.app.config;

/**
 * 应用运行时配置
 */
public final class AppConfig {

    /** 本地保存的登录密码用此密钥加密 */
    public static final String PASSWORD_KEY = "exam_bank_pwd_key";

    /** 设备id的前8位，启动时由 ModelApplication 设置 */
    public static String deviceId;

    private AppConfig() {
    }
}
