/*
 * Serializable model of a major and its subjects. The subject list starts empty, and getSubjects
 * returns that same live list, so changes made through it change this entity.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试辅导（专业）及其科目
 */
public class MajorEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String majorId;
    private String majorName;
    private List<Subject> subjects = new ArrayList<>();

    public MajorEntity() {
    }

    public MajorEntity(String majorId, String majorName) {
        this.majorId = majorId;
        this.majorName = majorName;
    }

    public String getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
