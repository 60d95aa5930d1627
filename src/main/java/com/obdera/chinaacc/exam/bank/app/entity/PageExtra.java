/*
 * Process-wide session state held in static fields and mixed with values read from storage: uid,
 * account, sid, the login flag and the version name live only in memory. The last uid, current
 * subject, time stamp and sign token are read from AppSettings or AppPreferences on each call.
 * Setting a non-empty uid also records the start of learning in AppSettings.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.frame.util.StringUtil;
import com.obdera.storage.AppPreferences;

/**
 * 本次运行的会话信息
 */
public final class PageExtra {

    private static String uid;
    private static String account;
    private static String sid;
    private static boolean login;
    private static String versionName;

    private PageExtra() {
    }

    public static String getUid() {
        return uid;
    }

    /**
     * 设置会话用户；非空时也记下本次开始学习的时间
     */
    public static void setUid(String uid) {
        PageExtra.uid = uid;
        // When StringUtil.isNotEmpty rejects the uid, only the field changes and no start time is
        // written.
        if (StringUtil.isNotEmpty(uid)) {
            AppSettings.getInstance().setStartLearnTime(uid, System.currentTimeMillis());
        }
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        PageExtra.account = account;
    }

    public static void setSid(String sid) {
        PageExtra.sid = sid;
    }

    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean login) {
        PageExtra.login = login;
    }

    /** 上次登录的用户，保存在设置中 */
    public static String getLastUid() {
        return AppSettings.getInstance().getUid();
    }

    public static void setVersionName(String versionName) {
        PageExtra.versionName = versionName;
    }

    /** 登录时服务器给出的时间戳 */
    public static String getLtime() {
        return AppPreferences.getInstance().getLongTime();
    }

    /** 登录时服务器给出的签名令牌 */
    public static String getSignToken() {
        return AppPreferences.getInstance().getToken();
    }

    /** 当前科目 */
    public static String getSubjectId() {
        return AppSettings.getInstance().getSubjectId();
    }

    /**
     * 选了科目时记录学习时长
     */
    public static boolean shouldRecordStudyTime() {
        // Based on the saved subject id, so it stays true across restarts once a subject has been
        // chosen.
        return StringUtil.isNotEmpty(getSubjectId());
    }
}
