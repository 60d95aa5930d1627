/*
 * Wraps one SharedPreferences file behind a lazily created singleton, with typed get and put
 * helpers and named accessors for tokens, ids, ad and login flags, update settings and app run
 * data. Every write opens an editor and calls commit, so the value is stored synchronously before
 * the method returns. The file and the instance are created together on first use of getInstance
 * or getPreferences, which reads the application context and app name from AppContext, so
 * AppContext must be ready first. Getters return their fixed defaults when a key is absent.
 */
package com.obdera.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.config2.AppContext;
import com.obdera.config2.ConfigKeys;
import com.obdera.app.packageinfo.IdValidator;

public class AppPreferences {
    /**
     * Preference keys; these string values are what is stored on disk, so changing one leaves data
     * saved under the old key unread.
     */
    public static final String KEY_UPDATE_IGNORE = "update_ingore";

    public static final String KEY_UPDATE_IGNORE_TIME = "update_ingore_time";

    public static final String KEY_OFFLINE_USE_TIME = "offline_use_time";

    public static final String KEY_MID = "mid";
    public static final String KEY_MID_TYPE = "mid_type";

    public static final String KEY_SID = "sid";

    public static final String KEY_ALLOW_4G_WEBCAST = "allow_4g_webcast";


    /**
     * Protected, so instances come from the holder, subclasses or this package only.
     */
    protected AppPreferences() {
    }

    /**
     * Returns the one shared instance; every instance reads and writes the same file.
     */
    public static AppPreferences getInstance() {
        return PreferencesHolder.instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferencesHolder.preferences;
    }

    /**
     * commit writes synchronously before returning.
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);

    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);

    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);

    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removes one key; later getters then return their defaults.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    public void setMid(String mid) {
        putString(KEY_MID, mid);
    }

    /**
     * Returns an empty string until setMid has stored a value.
     */
    public String getMid() {
        return getPreferences().getString(KEY_MID, "");
    }

    public void setMidType(String midType) {
        putString(KEY_MID_TYPE, midType);
    }

    /**
     * Falls back to the literal "unknow" when no type is stored.
     */
    public String getMidType() {
        return getPreferences().getString(KEY_MID_TYPE, "unknow");
    }

    /**
     * Writes all three token values in a single commit, so they are saved together; getToken,
     * getLongTime and getTokenTimeout read them back with empty-string defaults.
     */
    public void saveToken(String token, String longtime, String tokenTimeout) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_TOKEN_NEW, token);
        editor.putString(KEY_LONGTIME_NEW, longtime);
        editor.putString(KEY_TOKEN_TIMEOUT_NEW, tokenTimeout);
        editor.commit();
    }

    public void setAllow4gWebcast(boolean allow) {
        putBoolean(KEY_ALLOW_4G_WEBCAST, allow);
    }

    public boolean isAllow4gWebcast() {
        return getPreferences().getBoolean(KEY_ALLOW_4G_WEBCAST, false);
    }

    public String getToken() {
        return getString(KEY_TOKEN_NEW, "");
    }

    public String getLongTime() {
        return getPreferences().getString(KEY_LONGTIME_NEW, "");
    }

    public String getTokenTimeout() {
        return getPreferences().getString(KEY_TOKEN_TIMEOUT_NEW, "");
    }

    /**
     * Cookies use a literal key rather than a constant, so the setter and the getter must keep the
     * same string.
     */
    public void setUserCookies(String userCookies) {
        putString("user_cookies", userCookies);
    }

    public String getUserCookies() {
        return getString("user_cookies", "");
    }

    /**
     * The first-login, ad and join flags all default to false when never written.
     */
    public boolean isFirstLogin() {
        return getPreferences().getBoolean(firstLoginKey, false);
    }

    public void setFirstLogin(boolean firstLogin) {
        putBoolean(firstLoginKey, firstLogin);
    }

    public boolean isAdFirstLogin() {
        return getBoolean(adFirstLoginKey, false);
    }

    public void setAdFirstLogin(boolean adFirstLogin) {
        putBoolean(adFirstLoginKey, adFirstLogin);
    }

    public boolean isFirstAd() {
        return getPreferences().getBoolean(firstAdKey, false);
    }

    public void setFirstAd(boolean firstAd) {
        putBoolean(firstAdKey, firstAd);
    }

    public boolean isJoinAd() {
        return getPreferences().getBoolean(joinAdKey, false);
    }

    public void setJoinAd(boolean joinAd) {
        putBoolean(joinAdKey, joinAd);
    }

    public void setAdDetailsUrl(String adDetailsUrl) {
        putString(KEY_AD_DETAILS_URL, adDetailsUrl);
    }

    public String getAdDetailsUrl() {
        return getString(KEY_AD_DETAILS_URL, "");
    }

    public void setUpdateIgnoreTime(String updateignoretime) {
        putString(KEY_UPDATE_IGNORE_TIME, updateignoretime);
    }

    public String getUpdateIgnoreTime() {
        return getString(KEY_UPDATE_IGNORE_TIME, "");
    }

    public boolean isUpdateIgnore() {
        return getPreferences().getBoolean(KEY_UPDATE_IGNORE, false);
    }

    public void setUpdateIgnore(boolean updateIgnore) {
        putBoolean(KEY_UPDATE_IGNORE, updateIgnore);
    }

    public void setAppVerCode(int versionCode) {
        putInt(appVerCodeKey, versionCode);
    }

    public int getAppVerCode() {
        return getInt(appVerCodeKey, 0);
    }

    public void setUid(String uid) {
        putString(uidKey, uid);
    }

    public String getUid() {
        return getString(uidKey, "");
    }

    // Appends to a comma-separated list; an empty argument or an oversized list resets it
    public void addAppRun(String app) {
        if (IdValidator.isEmpty(app)) {
            putString(appRunKey, "");
            return;
        }
        // With stored "a,b" and app "c" the result is "a,b,c"; with nothing stored it is just "c".
        String apps = getAppRun();
        if (IdValidator.isEmpty(apps)) {
            putString(appRunKey, app);
        } else {
            // Once the stored text exceeds 32768 characters the list is cleared and the new app is
            // not kept either, so the next call starts afresh.
            if (apps.length() > 32768) {
                putString(appRunKey, "");
            } else {
                putString(appRunKey, apps + "," + app);
            }
        }
    }

    /**
     * Start time defaults to 0 when unset.
     */
    public void setAppStartTime(long startTime) {
        putLong(appStartTimeKey, startTime);
    }

    public long getAppStartTime() {
        return getLong(appStartTimeKey, 0);
    }

    public String getAppRun() {
        return getString(appRunKey, "");
    }

    /**
     * Unlike the other flags, this one defaults to true.
     */
    public boolean isUpdateLevel() {
        return getBoolean(updateLevelKey, true);
    }

    public void setUpdateLevel(boolean updateLevel) {
        putBoolean(updateLevelKey, updateLevel);
    }

    /**
     * Holder idiom: the JVM initializes these fields once, thread-safely, on first access to the
     * nested class.
     */
    private static class PreferencesHolder {
        private static final AppPreferences instance = new AppPreferences();
        /**
         * The file name is the app name from AppContext config; the cast assumes that value is a
         * String.
         */
        private static final SharedPreferences preferences = AppContext.getContext().getSharedPreferences(
                (String) AppContext.get(ConfigKeys.appName), Context.MODE_PRIVATE);
    }

    /**
     * These static keys are declared after the methods that use them, which Java allows.
     */
    private static final String KEY_TOKEN_NEW = "token_new";
    private static final String KEY_LONGTIME_NEW = "longtime_new";
    private static final String KEY_TOKEN_TIMEOUT_NEW = "token_timeout_new";

    private static final String KEY_AD_DETAILS_URL = "ad_details_url";

    /**
     * These keys are per-instance fields, but each instance holds the same strings, so every
     * instance reads the same entries.
     */
    private final String joinAdKey = "join_ad";
    private final String firstLoginKey = "is_first_login";
    private final String adFirstLoginKey = "is_ad_first_login";
    private final String firstAdKey = "is_first_ad";
    String appVerCodeKey = "preference_app_ver_code";
    String uidKey = "preference_uid";
    String appRunKey = "preference_app_run";
    String appStartTimeKey = "preference_app_start_time";
    String updateLevelKey = "preference_updateLevel";

}
