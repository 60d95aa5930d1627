/*
 * Holds nothing and does nothing; its constructor ignores the activity it is given.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.Activity;

/**
 * 设置页的辅助对象：设置页只创建它，设置项都由 AppSettings 保存，它没有要做的事
 */
public class SettingHelper {

    public SettingHelper(Activity activity) {
    }
}
