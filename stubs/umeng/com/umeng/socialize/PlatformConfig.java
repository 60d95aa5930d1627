/*
 * Plain stand-in for Umeng's social sign-in SDK, which is not served anywhere reachable. Only the
 * members the app calls are here; they keep the platform ids and sign in nowhere.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<String, String[]> platforms = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("qq", new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("weixin", new String[]{appId, appSecret});
    }
}
