/*
 * Returns the fixed asset-relative name of the bundled major and subject data file.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

/**
 * 应用自带的数据文件
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** 随应用打包的专业和科目数据（assets 中的路径），首次运行时载入 */
    public static String getDataFilePath() {
        return "major.json";
    }
}
