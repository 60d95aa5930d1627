package com.obdera.config2;

/**
 * These are keys into AppConfig's value map. Keys match by String equality, so two constants with
 * the same text would share one entry.
 */
public interface ConfigKeys {
	/**
	 * 配置是否初始化完全准备好
	 */
	String configReady = "CONFIG_READY";
	/**
	 * 延迟加载时间间隔
	 */
	String loaderDelayed="LOADER_DELAYED";
	/** app全局应用上下文 */
	String applicationContext ="APPLICATION_CONTEXT";
	/** 微信APP_ID */
	String weChatAppId = "WE_CHAT_APP_ID";
	/** 微信APP_SECRET */
	String weChatAppSecret = "WE_CHAT_APP_SECRET";
	/** activity */
	String activity = "ACTIVITY";
	/** web 网络 javascriptInterface 标识*/
	String javascriptInterface="JAVASCRIPT_INTERFACE";
	/** web 网络 js 回调*/
	String jsCallBack="JS_CALL_BACK";
	/** webview请求 网络请求拦截器 外部传入*/
	String x5WebViewInterceptor = "X5WEBVIEW_INTERCEPTOR";
	/** web通用参数*/
	String commonParams="COMMON_PARAMS";
	
	/**
	 * loading的文字
	 */
	String loadingText="LOADING_TEXT";
	/**
	 * 请求UA
	 */
	String userAgent="USER-AGENT";
	
	/**
	 * 应用程序名称
	 */
	String appName="APP_NAME";
	
	/**
	 * 重试次数
	 */
	String retryTimes="RETRY_TIMES";
	
	/**
	 * 超时时间设置
	 */
	String timeOutSeconds="TIME_OUT_SECONDS";
	
	/**
	 * APP_PAGE
	 */
	String appPage = "AppPage";
	
	/**
	 * appFlag
	 */
	String appFlag = "APP_FLAG";
	
	/**
	 * AppConfig has no dedicated setter for this key; store it through put.
	 */
	String interceptor="INTERCEPTOR";
	
	
}
