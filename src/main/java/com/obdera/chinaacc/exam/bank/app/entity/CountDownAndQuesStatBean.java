/*
 * Read-only holder for the days-until-exam text and this week's question count; its fields have no
 * setters.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

/**
 * 距考试天数和本周做题数
 */
public class CountDownAndQuesStatBean {

    private String countDown;
    private int weekQuesCount;

    public String getCountDown() {
        return countDown;
    }

    public int getWeekQuesCount() {
        return weekQuesCount;
    }
}
