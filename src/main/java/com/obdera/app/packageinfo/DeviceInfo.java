/*
 * Reads two device identifiers through platform services and checks whether a phone device id has
 * an acceptable shape, relying on IdValidator to reject placeholder values first.
 */
package com.obdera.app.packageinfo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 设备信息
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * 电话设备id（IMEI 15 位数字、MEID 14 位十六进制）是否可用
     */
    public static boolean isValidDeviceId(String deviceId) {
        // Placeholders are rejected before the pattern is tried, because "000000000000000" would
        // otherwise pass as fifteen hex digits; surrounding spaces are allowed since both checks
        // trim.
        return !IdValidator.isInvalid(deviceId) && deviceId.trim().matches("[0-9a-fA-F]{14,15}");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
