/*
 * Runs the application's start-up in onCreate and keeps the process-wide statics that helpers
 * reach it by. onCreate first stores the instance and context, then lets initDomain set appName
 * before handing it to the shared AppContext config. The lastInitDone flag lets checkPrivacy be
 * called again after the user agrees while initLast still runs at most once per application
 * instance. Subclasses supply the Volley queue that addToRequestQueue feeds.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.obdera.config2.AppContext;
import com.obdera.frame.prefs.FramePreference;

/**
 * 应用基类：启动时依次调用 initDomain、initDirs、initLast；
 * initLast 中的第三方初始化和设备信息读取要等用户同意隐私政策后才执行，见 checkPrivacy
 */
public abstract class BaseApplication extends Application {

    /**
     * FramePreference and IntervalChecker open their preference files through this context, so
     * they need onCreate to have run first.
     */
    public static Context mContext;
    private static BaseApplication instance;

    /** 应用名称，也是偏好设置文件名 */
    protected String appName;

    private final AppActivityManager activityManager = new AppActivityManager();
    private boolean lastInitDone;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        AppContext.setApplication(this);
        // initDomain must come before the next line, which reads appName; if a subclass never sets
        // it, null is passed on.
        initDomain();
        AppContext.getConfig().setAppName(appName);
        initDirs();
        checkPrivacy();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public AppActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * 隐私政策已同意时执行一次 initLast；未同意时等同意后再调用
     */
    public void checkPrivacy() {
        if (!lastInitDone && FramePreference.getInstance().isPrivacyAgreed()) {
            lastInitDone = true;
            initLast();
        }
    }

    public abstract RequestQueue getRequestQueue();

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 图片加载的初始化：图片由 Volley 加载、由应用自己的文件缓存保存，这里没有要准备的
     */
    protected void initImage() {
    }

    /** 设置域名、读取配置 */
    protected abstract void initDomain();

    /** 创建目录 */
    protected abstract void initDirs();

    /** 其余初始化 */
    protected abstract void initLast();
}
