/*
 * Singleton whose flags read false until they are set. Every call reopens the private preferences
 * file through BaseApplication.mContext, so the application's onCreate must have run first.
 */
package com.obdera.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 框架自身的偏好设置：隐私政策是否同意、权限是否申请过
 */
public class FramePreference {

    private static final String NAME = "frame_preference";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_PERMISSION_REQUESTED = "permission_requested";

    private static final FramePreference instance = new FramePreference();

    public static FramePreference getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isPrivacyAgreed() {
        return preferences().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        // commit writes synchronously, so a BaseApplication.checkPrivacy called right after this
        // sees the new value.
        preferences().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).commit();
    }

    public boolean isPermissionRequested() {
        return preferences().getBoolean(KEY_PERMISSION_REQUESTED, false);
    }

    public void setPermissionRequested(boolean requested) {
        preferences().edit().putBoolean(KEY_PERMISSION_REQUESTED, requested).commit();
    }
}
