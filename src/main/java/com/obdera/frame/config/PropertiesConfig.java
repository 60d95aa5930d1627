/*
 * A single Properties object for the whole process, filled from assets files; each load merges
 * into it, so a key in a later file replaces the earlier value.
 */
package com.obdera.frame.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的配置文件
 */
public class PropertiesConfig {

    private static final PropertiesConfig instance = new PropertiesConfig();

    private final Properties properties = new Properties();

    private PropertiesConfig() {
    }

    public static PropertiesConfig getInstance() {
        return instance;
    }

    /**
     * 加载assets下的配置文件，可重复加载
     */
    public void loadProperties(Context context, String assetName) {
        try {
            // A missing or unreadable asset only prints the stack trace and leaves the values
            // loaded so far in place.
            InputStream in = context.getAssets().open(assetName);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Properties getProperties() {
        return properties;
    }
}
