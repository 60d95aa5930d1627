/*
 * Gets a device identifier and keeps it in a one-line file named device at the root of external
 * storage and in the AppPreferences singleton. Reading from the device tries the telephony device
 * id, then the Android ID, then the MAC address. It stops at the first one that passes validation
 * and records its source as the mid type.
 */
package com.obdera.app.packageinfo;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.obdera.base.core.log.LogUtil;
import com.obdera.storage.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 设备id的读取存储类
 */
public class DeviceIds {

    /**
     * Returns the file's first line only when IdValidator accepts it as non-empty and not invalid;
     * a missing file, a read error or a rejected line all give an empty string.
     */
    public static String readDeviceIdFromFile() {
        String device = "";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/device";
        try {
            if ((Manifest.permission.READ_EXTERNAL_STORAGE != null)
                    && (Manifest.permission.WRITE_EXTERNAL_STORAGE != null)) {
                File file = new File(path);
                if (file.exists()) {
                    // A FileNotFoundException here, such as when the file vanishes after the
                    // exists check, is caught below and logged rather than thrown.
                    InputStream inputStream = new FileInputStream(file);
                    if (inputStream != null) {
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        try {
                            // 文件只保存一行设备id
                            device = bufferedReader.readLine();
                            bufferedReader.close();
                            inputStream.close();
                        } catch (IOException e) {
                            // After a read error device keeps its empty start value, so the check
                            // below fails and the method returns empty.
                            e.printStackTrace();
                        }
                        if (IdValidator.isNotEmpty(device) && !IdValidator.isInvalid(device)) {
                            return device;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            LogUtil.log("ReadDeviceIdFromFile", e.toString());
        }
        return "";
    }

    /**
     * Writes to the same path readDeviceIdFromFile reads, so this value is what it returns next
     * time, if it passes validation.
     */
    public static void writeDeviceIdToFile(String deviceId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/device";
        if ((Manifest.permission.READ_EXTERNAL_STORAGE != null)
                && (Manifest.permission.WRITE_EXTERNAL_STORAGE != null)) {
            FileStore.write(path, deviceId, "");
        }
    }

    /**
     * 缓存设备id
     */
    public static void cacheDeviceId(String mid) {
        // Stores the id in AppPreferences only; the external file is left unchanged.
        AppPreferences.getInstance().setMid(mid);
    }

    /**
     * 从设备上读取deviceId
     */
    public static String readDeviceIdFromDevice(Context context) {
        String deviceId = "1";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
            // Each source sets the mid type just before returning, so the stored type names the
            // source of an id returned from these branches.
            if (DeviceInfo.isValidDeviceId(deviceId)) {
                AppPreferences.getInstance().setMidType("DeviceId");
                return deviceId;
            }
        } catch (Exception e) {
            LogUtil.log("ReadDeviceIdFromDevice", e.toString());
        }

        try {
            deviceId = DeviceInfo.getAndroidId(context);
            if (IdValidator.isNotEmpty(deviceId) && !IdValidator.isInvalid(deviceId)) {
                AppPreferences.getInstance().setMidType("AndroidId");
                return deviceId;
            }
        } catch (Exception e) {
            LogUtil.log("ReadDeviceIdFromDevice", e.toString());
        }

        try {
            deviceId = DeviceInfo.getMacAddress(context);
            if (IdValidator.isNotEmpty(deviceId) && !IdValidator.isInvalid(deviceId)) {
                AppPreferences.getInstance().setMidType("MacId");
                return deviceId;
            }
        } catch (Exception e) {
            LogUtil.log("ReadDeviceIdFromDevice", e.toString());
        }

        // Reached when no source passed; deviceId holds the last value assigned, such as a
        // rejected MAC result, or the initial value if every lookup threw.
        return deviceId;
    }
}
