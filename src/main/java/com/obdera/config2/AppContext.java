/*
 * Static access to the AppConfig singleton. It stores the Application under applicationContext and
 * reads entries by key. getContext returns null until setApplication has run.
 */
package com.obdera.config2;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序配置类：负责应用程序信息的保存
 *
 */
public final class AppContext {
	
	/**
     * 绑定应用程序上下文
     * 
     * @param application
     */
    public static void setApplication(Application application) {
        AppConfig.getInstance().getValues().put(ConfigKeys.applicationContext, application);
    }
    
    /**
	 * 获取配置对象
	 */
	public static AppConfig getConfig(){
		return AppConfig.getInstance();
	}
	
	/**
	 * 获取配置项
	 * @param key
	 */
	public static <T> T get(Object key){
		return getConfig().get(key);
	}
	
	
	/**
	 * android上下文
	 */
	public static Context getContext(){
		return AppContext.<Context>get(ConfigKeys.applicationContext);
	}

    
}
