/*
 * Constants for mail-style domain suffixes, one per subject area; as interface fields they are
 * implicitly public, static and final.
 */
package com.obdera.config;

public interface DomainSuffixes {

    String ACCOUNTING_SUFFIX = "@accounting.example";
    String MEDICAL_SUFFIX = "@medical.example";
    String CONSTRUCTION_SUFFIX = "@construction.example";
    String LAW_SUFFIX = "@law.example";
    String FOREIGN_LANGUAGE_SUFFIX = "@languages.example";
    String EXAM_SUFFIX = "@exam.example";
    String SCHOOL_SUFFIX = "@school.example";
    String EDUCATION_SUFFIX = "@education.example";
    String SELF_STUDY_SUFFIX = "@selfstudy.example";
    String IT_SUFFIX = "@it-courses.example";
}
