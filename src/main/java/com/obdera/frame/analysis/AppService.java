/*
 * Empty service apart from onBind, whose null return means callers of bindService get no binder.
 */
package com.obdera.frame.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 统计服务：退出应用时被停止；不提供绑定
 */
public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
