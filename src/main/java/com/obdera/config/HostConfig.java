package com.obdera.config;

import android.text.TextUtils;

public class HostConfig {
	public static final String apiKey = "YOUR_API_KEY";

	private static String hostName;

	public static final String MANAGE_URL = "http://manage.mobile.example";

	/**
	 * Throws NullPointerException when the host is null or empty, so callers such as SiteId and
	 * SiteSecrets fail at once rather than matching no key.
	 */
	public static String getHostName() {
		if (TextUtils.isEmpty(hostName)) {
			throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
		}
		return hostName;
	}

	public static void setHostName(String hostName) {
		if (TextUtils.isEmpty(hostName)) {
			throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
		}
		HostConfig.hostName = hostName;
	}

	public static String getMemberUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		} else {
			StringBuilder url = new StringBuilder();
			url.append("http://member.").append(hostName).append(".com");
			return url.toString();
		}

	}

	public static String getClassUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		} else {
			StringBuilder url = new StringBuilder();
			url.append("http://class.").append(hostName).append(".com");
			return url.toString();
		}

	}

	public static String getClassxUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		} else {
			StringBuilder url = new StringBuilder();
			url.append("http://classx.").append(hostName).append(".com");
			return url.toString();
		}

	}

	public static String getMobileUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		} else {
			StringBuilder url = new StringBuilder();
			url.append("http://m.").append(hostName).append(".com");
			return url.toString();
		}

	}

	public static String getBbsUrl() {
		if (TextUtils.isEmpty(hostName)) {
			return "";
		} else {
			StringBuilder url = new StringBuilder();
			url.append("http://bbs.").append(hostName).append(".com");
			return url.toString();
		}

	}

}
