/*
 * Holds the honor text chosen for an accuracy range.
 */
package com.obdera.chinaacc.exam.bank.box.entity;

/**
 * 正确率对应的荣誉
 */
public class HornorBean {

    /** 荣誉提示文字 */
    public String honorInfo;

    public HornorBean(String honorInfo) {
        this.honorInfo = honorInfo;
    }
}
