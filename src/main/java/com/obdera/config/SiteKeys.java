/*
 * Site key constants compared against HostConfig's host name by SiteId and SiteSecrets; the host
 * name also becomes part of each generated site URL.
 */
package com.obdera.config;

public interface SiteKeys {

    String ACCOUNTING_SITE_KEY = "chinaacc";
    String MEDICAL_SITE_KEY = "med66";
    String CONSTRUCTION_SITE_KEY = "jianshe99";
    String LAW_SITE_KEY = "chinalawedu";
    String FOREIGN_LANGUAGE_SITE_KEY = "for68";
    String EXAM_SITE_KEY = "chinatat";
    String SCHOOL_SITE_KEY = "g12e";
    String EDUCATION_SITE_KEY = "cnedu";
    String SELF_STUDY_SITE_KEY = "zikao365";
    String IT_SITE_KEY = "itatedu";
    String GATEWAY_KEY = "gateway";
    String PARTNER_SITE_KEY = "ruidaedu";

}
