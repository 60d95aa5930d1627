/*
 * Sets HostConfig's host name from the domain entry of PropertiesConfig. When the entry is absent,
 * getProperty yields null and that is passed on.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.Application;

import com.obdera.config.HostConfig;
import com.obdera.frame.config.PropertiesConfig;

/**
 * 应用初始化：站点名取自配置文件的 domain 项
 */
public final class AppInitUtil {

    private AppInitUtil() {
    }

    public static void init(Application application) {
        HostConfig.setHostName(PropertiesConfig.getInstance().getProperties().getProperty("domain"));
    }
}
