/*
 * Holds application-wide settings in one static map behind a lazily created singleton. The
 * constructor seeds configReady as false and a retry count of 3. Chained setters store values
 * under ConfigKeys constants, and setConfigReady flips the flag. Package code reads entries
 * through the generic get or the raw map. Setting a key again replaces its earlier value.
 */
package com.obdera.config2;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.callback.AccountCallback;
import com.obdera.callback.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序配置类：负责应用程序配置信息的管理
 */
public final class AppConfig {
	/**
	 * 默认重试次数
	 */
	private static final int DEFAULT_RETRY_TIMES = 3;

	/**
	 * volatile lets other threads see a fully built instance after the unlocked check in
	 * getInstance.
	 */
	private static volatile AppConfig instance = null;
	private static final HashMap<Object,Object> values = new HashMap<Object, Object>();
	/**
	 * 获取单例
	 */
	static AppConfig getInstance()
	{
		// The outer check avoids locking once the instance exists. The inner check, done under the
		// lock, stops two threads that both saw null from each building one.
		if (instance ==null)
		{
			synchronized(AppConfig.class)
			{
				if(instance==null)
				{
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}
	private AppConfig()
	{
		values.put(ConfigKeys.configReady, false);
		values.put(ConfigKeys.retryTimes, DEFAULT_RETRY_TIMES);
	}

	/**
	 * Returns the live map, so writers such as AppContext.setApplication change settings without
	 * going through the setters.
	 */
	final HashMap<Object,Object> getValues(){return values;}
	
	///////////////////////////////////////////////////////////////////////////
	// 设置默认配置
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 设置配置已经准备完毕
	 */
	public final void setConfigReady()
	{
		values.put(ConfigKeys.configReady, true);
	}
	/**
	 * 设置配置项，可覆盖默认配置
	 * @param key
	 * @param value
	 */
	public AppConfig put(Object key,Object value)
	{
		// Accepts any key, including those used by the typed setters and the two seeded defaults,
		// so it can replace them.
		values.put(key, value);
		return this;
	}
	/**
	 * 设置配置项，可覆盖默认配置
	 * 延迟加载时间
	 * @param value
	 */
	public final AppConfig setLoaderDelayed(long value)
	{
		// Stored as a boxed Long, so a reader must cast to Long, not Integer.
		values.put(ConfigKeys.loaderDelayed, value);
		return this;
	}
	
	/**
	 * 设置配置项，可覆盖默认配置
	 * @param weChatAppId
	 */
	public final AppConfig setWeChatAppId(String weChatAppId)
	{
		values.put(ConfigKeys.weChatAppId, weChatAppId);
		return this;
	}
	/**
	 * 设置配置项，可覆盖默认配置
	 * @param weChatAppSecret
	 */
	public final AppConfig setWeChatAppSecret(String weChatAppSecret)
	{
		values.put(ConfigKeys.weChatAppSecret, weChatAppSecret);
		return this;
	}
	/**
	 * 设置配置项，可覆盖默认配置
	 * @param activity
	 */
	public final AppConfig setActivity(Activity activity)
	{
		values.put(ConfigKeys.activity, activity);
		return this;
	}
	/**
	 * web javascriptInterface 接口标识
	 * @param javascriptInterface
	 */
	public AppConfig setJavascriptInterface(String javascriptInterface)
	{
		values.put(ConfigKeys.javascriptInterface, javascriptInterface);
		return this;
	}

	/**
	 * 设置公共参数
	 * @param params Map<String,String>
	 */
	public AppConfig setCommonParams(Map<String,String> params)
	{
		values.put(ConfigKeys.commonParams, params);
		return this;
	}
	
	/**
	 * 设置loading文字
	 * @param text
	 */
	public AppConfig setLoadingText(String text)
	{
		values.put(ConfigKeys.loadingText, text);
		return this;
	}
	
	/**
	 * 设置重试次数
	 * @param times
	 */
	public AppConfig setRetryTimes(int times)
	{
		// Replaces the default of 3. No range check is made.
		values.put(ConfigKeys.retryTimes, times);
		return this;
	}

	/**
	 * 设置超时时间设置
	 * @param times
	 */
	public AppConfig setTimeOutSeconds(int times)
	{
		values.put(ConfigKeys.timeOutSeconds, times);
		return this;
	}
	/**
	 * 检测配置是否设定好
	 */
	private void checkConfigReady(){
		// Unboxes the stored flag and throws until setConfigReady has run. A non-Boolean stored
		// under configReady with put would fail here with ClassCastException.
		if ((boolean)values.get(ConfigKeys.configReady)==false)
		{
			throw new RuntimeException("Configuration is not ready,call configure");
		}
	}
	/**
	 * 获取配置项
	 * @param key
	 */
	final <T>T get(Object key){
		// The cast is unchecked, so a wrong type surfaces as ClassCastException where the caller
		// assigns the result. A missing key returns null.
		return (T)values.get(key);
	}
	/**
	 * js交互回调
	 * @param value
	 */
	public final AppConfig setJsCallBack(EventReporter value) {
		values.put(ConfigKeys.jsCallBack, value);
		return this;
	}

	public final AppConfig setX5WebViewInterceptor(AccountCallback value) {
		values.put(ConfigKeys.x5WebViewInterceptor, value);
		return this;
	}


	//===================================通用配置
	/**
	 * 设置app的名称
	 * @param appName
	 */
	public AppConfig setAppName(String appName) {
		// TextUtils.isEmpty treats null and "" alike. Both are rejected before the map changes.
		if(TextUtils.isEmpty(appName)){
			throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
		}
		values.put(ConfigKeys.appName, appName);
		return this;
	}

	/**
	 * 设置应用类别 appFlag
	 * @param appFlag
	 */
	public AppConfig setAppFlag(String appFlag) {
		// Same rule as appName: null or empty is rejected and the map is left as it was.
		if(TextUtils.isEmpty(appFlag)){
			throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
		}
		values.put(ConfigKeys.appFlag, appFlag);
		return this;
	}
}
