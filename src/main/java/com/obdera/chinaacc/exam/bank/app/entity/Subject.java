/*
 * Serializable model pairing a subject id with its name, built by MajorManager from database rows;
 * the no-argument constructor leaves both fields null.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

import java.io.Serializable;

/**
 * 科目
 */
public class Subject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subjectId;
    private String subjectName;

    public Subject() {
    }

    public Subject(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
