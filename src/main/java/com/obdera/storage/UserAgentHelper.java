/*
 * Builds the HTTP user agent string and an app key and version identifier from package and device
 * info.
 */
package com.obdera.storage;

import android.content.Context;

import com.obdera.framework.app.AppContext;
import com.obdera.framework.common.log.LogUtil;
import com.obdera.framework.common.net.HttpConstants;
import com.obdera.app.packageinfo.DeviceInfo;
import com.obdera.app.packageinfo.PackageUtil;

public class UserAgentHelper {

	public static String buildUserAgent(Context context) {
		String userAgent = "";
		if (context == null) {
			return userAgent;
		}
		try {
			// Fields are joined with ';' as prefix;version;model;Android;osVersion;screen; if any
			// lookup throws, the empty string is returned.
			userAgent = HttpConstants.USER_AGENT_PREFIX + ";" + PackageUtil.getVersionName(context) + ";" + DeviceInfo.getDeviceModel() + ";" + "Android" + ";"
					+ DeviceInfo.getOsVersion() + ";" + DeviceInfo.getScreenInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("HttpClientStack", e.toString());
		}
		return userAgent;
	}


	public static String getDeviceId() {
		String apiKeyVersion = "";
		try {
			// Returns appKey|versionName, or an empty string if either lookup fails.
			apiKeyVersion = PackageUtil.getAppKey(AppContext.getContext()) + "|" + PackageUtil.getVersionName(AppContext.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiKeyVersion;
	}
}
