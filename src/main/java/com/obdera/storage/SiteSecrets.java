/*
 * Picks a per-site secret by switching on the configured host name from HostConfig. Nine site keys
 * have their own case; any other host, such as the IT or gateway key, keeps the initial default.
 */
package com.obdera.storage;

import com.obdera.config.HostConfig;
import com.obdera.config.SiteKeys;


public class SiteSecrets {

	public static String getSecret() {
		return lookupSecret();
	}

	// Secret for the configured site; unknown sites use the default one
	private static String lookupSecret() {
		String secret = "YOUR_SECRET_1";
		// getHostName throws when no host is set, so this switch never receives null.
		switch (HostConfig.getHostName()) {
		case SiteKeys.ACCOUNTING_SITE_KEY:
			secret = "YOUR_SECRET_1";
			break;
		case SiteKeys.MEDICAL_SITE_KEY:
			secret = "YOUR_SECRET_4";
			break;
		case SiteKeys.CONSTRUCTION_SITE_KEY:
			secret = "YOUR_SECRET_1";
			break;
		case SiteKeys.LAW_SITE_KEY:
			secret = "YOUR_SECRET_2";
			break;
		case SiteKeys.FOREIGN_LANGUAGE_SITE_KEY:
			secret = "YOUR_SECRET_6";
			break;
		case SiteKeys.EXAM_SITE_KEY:
			secret = "YOUR_SECRET_8";
			break;
		case SiteKeys.SCHOOL_SITE_KEY:
			secret = "YOUR_SECRET_5";
			break;
		case SiteKeys.EDUCATION_SITE_KEY:
			secret = "YOUR_SECRET_7";
			break;
		case SiteKeys.SELF_STUDY_SITE_KEY:
			secret = "YOUR_SECRET_3";
			break;
		}
		return secret;
	}

}
