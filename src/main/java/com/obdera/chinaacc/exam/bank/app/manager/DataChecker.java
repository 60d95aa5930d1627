/*
 * Treats local data as ready once the major table yields at least one row; subjects are not
 * checked.
 */
package com.obdera.chinaacc.exam.bank.app.manager;

/**
 * 本地数据是否已就绪：已有专业和科目数据
 */
public class DataChecker {

    private static final DataChecker instance = new DataChecker();

    public static DataChecker getInstance() {
        return instance;
    }

    public boolean isReady() {
        return !MajorManager.getInstance().getMajorList().isEmpty();
    }
}
