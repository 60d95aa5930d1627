/*
 * Singleton over one private SharedPreferences file, with typed getters and setters for login
 * choices, display mode, version, the chosen major and subject, and per-user or per-subject study
 * records. The preferences are looked up through BaseApplication.mContext on every call, so that
 * context must be set before first use. Every write uses commit, which saves synchronously and
 * blocks the calling thread until the file is written. Keys that belong to a user or a subject are
 * built by appending those ids to a fixed prefix.
 */
package com.obdera.chinaacc.exam.bank.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 应用设置：保存在偏好设置中的用户选择和学习记录
 */
public class AppSettings {

    private static final String NAME = "exam_bank_settings";
    /**
     * Created eagerly; the class keeps no fields of its own, so every instance would read and
     * write the same file.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Looked up on each call rather than cached; the platform returns the same instance for the
     * same name.
     */
    private SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    private long getLong(String key) {
        // Missing keys read as 0, so an unset time cannot be told apart from a saved zero.
        return preferences().getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        preferences().edit().putLong(key, value).commit();
    }

    private void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    // ---------- 用户 ----------

    /** 最近登录的用户，下次启动时用它自动登录 */
    public String getUid() {
        // Empty string when no user has been saved yet.
        return getString("uid", "");
    }

    public void setUid(String uid) {
        putString("uid", uid);
    }

    public String getUserPhotoUrl(String uid) {
        // Each user's photo url has its own key, "user_photo_" followed by the uid.
        return getString("user_photo_" + uid, "");
    }

    public void setUserPhotoUrl(String uid, String url) {
        putString("user_photo_" + uid, url);
    }

    public boolean isAutoLogin() {
        // Defaults to true, so auto login stays on until it is turned off.
        return preferences().getBoolean("auto_login", true);
    }

    public void setAutoLogin(boolean autoLogin) {
        putBoolean("auto_login", autoLogin);
    }

    // ---------- 显示 ----------

    /** 常亮模式：界面显示时保持屏幕常亮 */
    public boolean isBrightMode() {
        return preferences().getBoolean("bright_mode", false);
    }

    public void setBrightMode(boolean brightMode) {
        putBoolean("bright_mode", brightMode);
    }

    /** 0 日间主题，1 夜间主题 */
    public int getThemeMode() {
        return preferences().getInt("theme_mode", 0);
    }

    public void setThemeMode(int mode) {
        putInt("theme_mode", mode);
    }

    // ---------- 版本 ----------

    public int getVersionCode() {
        // Reads 0 until a version code is first saved.
        return preferences().getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        putInt("version_code", versionCode);
    }

    public void setUpgradeFlag(String flag) {
        putString("upgrade_flag", flag);
    }

    // ---------- 专业与科目 ----------

    public String getMajorId() {
        return getString("major_id", "");
    }

    public void setMajorId(String majorId) {
        putString("major_id", majorId);
    }

    public String getMajorName() {
        return getString("major_name", "");
    }

    public void setMajorName(String majorName) {
        putString("major_name", majorName);
    }

    /** 专业列表中选中的位置，未选过时为 -1 */
    public int getMajorPosition() {
        return preferences().getInt("major_position", -1);
    }

    public void setMajorPosition(int position) {
        putInt("major_position", position);
    }

    /** 1 表示已进入过科目页，选专业的流程已完成 */
    public int getProgressState() {
        return preferences().getInt("progress_state", 0);
    }

    public void setProgressState(int state) {
        putInt("progress_state", state);
    }

    /** 当前科目 */
    public String getSubjectId() {
        // Empty until a subject is chosen; PageExtra.shouldRecordStudyTime treats an empty value
        // as no subject.
        return getString("subject_id", "");
    }

    public void setSubjectId(String subjectId) {
        putString("subject_id", subjectId);
    }

    public String getChapterId() {
        return getString("chapter_id", "");
    }

    public void setChapterId(String chapterId) {
        putString("chapter_id", chapterId);
    }

    public String getCourseId() {
        return getString("course_id", "");
    }

    public void setCourseId(String courseId) {
        putString("course_id", courseId);
    }

    // ---------- 学习记录 ----------

    /** 正确率，数字文本，默认 "0" */
    public String getPercent(String uid, String subjectId) {
        // Example key: uid "u1" and subject "s2" give "percent_u1_s2"; a null uid becomes the text
        // "null" inside the key.
        return getString("percent_" + uid + "_" + subjectId, "0");
    }

    public String getLastName(String uid, String subjectId) {
        return getString("last_name_" + uid + "_" + subjectId, "");
    }

    public void saveLastName(String uid, String subjectId, String name) {
        putString("last_name_" + uid + "_" + subjectId, name);
    }

    public String getLastFrom(String uid, String subjectId) {
        // Written together with the last id by saveLastPlace; empty when no place has been saved.
        return getString("last_from_" + uid + "_" + subjectId, "");
    }

    public String getLastId(String uid, String subjectId) {
        return getString("last_id_" + uid + "_" + subjectId, "");
    }

    /**
     * 上次做题的位置：来源（from_chatper / from_point）和对应的章节或考点id
     */
    public void saveLastPlace(String uid, String subjectId, String from, String id) {
        // Both keys go into one editor and one commit, so the source and the id are applied
        // together.
        preferences().edit().putString("last_from_" + uid + "_" + subjectId, from)
                .putString("last_id_" + uid + "_" + subjectId, id).commit();
    }

    /** 用户累计学习时长（秒） */
    public long getLearnTime(String uid) {
        return getLong("learn_time_" + uid);
    }

    public void setLearnTime(String uid, long seconds) {
        putLong("learn_time_" + uid, seconds);
    }

    /** 本次登录开始学习的时间（毫秒） */
    public long getStartLearnTime(String uid) {
        return getLong("start_learn_time_" + uid);
    }

    /**
     * PageExtra.setUid calls this with the current time whenever it sets a non-empty uid.
     */
    public void setStartLearnTime(String uid, long millis) {
        putLong("start_learn_time_" + uid, millis);
    }

    /** 进入科目界面的时间（毫秒） */
    public long getStartTime(String subjectId) {
        // Keyed by subject only, not by user, unlike the learn-time records above.
        return getLong("start_time_" + subjectId);
    }

    public void setStartTime(String subjectId, long millis) {
        putLong("start_time_" + subjectId, millis);
    }

    /** 科目累计学习时长（秒） */
    public long getStudyTime(String subjectId) {
        return getLong("study_time_" + subjectId);
    }

    public void setStudyTime(String subjectId, long seconds) {
        // Stores the total exactly as given; adding the latest session's seconds is left to the
        // caller.
        putLong("study_time_" + subjectId, seconds);
    }
}
