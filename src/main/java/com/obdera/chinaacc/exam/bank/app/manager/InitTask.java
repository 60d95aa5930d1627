/*
 * Runnable that gives the application context to DatabaseHelper and then requests the database
 * once, so it is prepared before the DAOs call getDatabase.
 */
package com.obdera.chinaacc.exam.bank.app.manager;

import android.content.Context;

import com.obdera.b.c.database.DatabaseHelper;

/**
 * 启动时的初始化：准备数据库（首次运行时从 assets 复制）
 */
public class InitTask implements Runnable {

    private final Context context;

    public InitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        helper.setContext(context);
        helper.getDatabase();
    }
}
