/*
 * Maps the configured host name to a numeric site id string by comparing it with the SiteKeys
 * constants one after another.
 */
package com.obdera.config;

public class SiteId {

	public static String getSiteId() {
		// Nine keys give ids 1 to 9; any other host, including the IT, gateway and partner keys,
		// falls back to 1, the accounting id. Throws if no host is set.
		if (HostConfig.getHostName().equals(SiteKeys.ACCOUNTING_SITE_KEY)) {
			return "1";
		} else if (HostConfig.getHostName().equals(SiteKeys.LAW_SITE_KEY)) {
			return "2";
		} else if (HostConfig.getHostName().equals(SiteKeys.SELF_STUDY_SITE_KEY)) {
			return "3";
		} else if (HostConfig.getHostName().equals(SiteKeys.CONSTRUCTION_SITE_KEY)) {
			return "4";
		} else if (HostConfig.getHostName().equals(SiteKeys.MEDICAL_SITE_KEY)) {
			return "5";
		} else if (HostConfig.getHostName().equals(SiteKeys.SCHOOL_SITE_KEY)) {
			return "6";
		} else if (HostConfig.getHostName().equals(SiteKeys.FOREIGN_LANGUAGE_SITE_KEY)) {
			return "7";
		} else if (HostConfig.getHostName().equals(SiteKeys.EDUCATION_SITE_KEY)) {
			return "8";
		} else if (HostConfig.getHostName().equals(SiteKeys.EXAM_SITE_KEY)) {
			return "9";
		} else {
			return "1";
		}

	}

}
