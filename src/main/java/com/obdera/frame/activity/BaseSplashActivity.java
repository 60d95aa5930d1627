/*
 * Splash-screen base that also owns an exit path and registers itself with the application's
 * activity manager before any subclass hook runs. The handler turns MSG_EXIT into a full app exit
 * through ActivityUtil, and onDestroy drops its queued messages before calling the subclass hook.
 * continueLaunch is the only route into onPermissionsGranted, so a subclass that shows the privacy
 * dialog must call it once the user agrees.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.obdera.frame.prefs.FramePreference;
import com.obdera.frame.util.ActivityUtil;

/**
 * 启动页基类：onCreate 调用 setLayout、initData、initView、initListener、loadData，
 * 然后在隐私政策未同意时调用 showPrivacyDialog，已同意时直接 continueLaunch。
 * 子类在同意和权限申请之后调用 continueLaunch，由它进入 onPermissionsGranted。
 */
public abstract class BaseSplashActivity extends FragmentActivity {

    /** handler 收到此消息时退出应用 */
    public static final int MSG_EXIT = 10;

    protected Activity activity;
    protected String logTag;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        logTag = getClass().getSimpleName();
        // Created before the hooks so they can post MSG_EXIT from the start; any other message is
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_EXIT) {
                    ActivityUtil.exitApp(activity);
                }
            }
        };
        BaseApplication.getInstance().getActivityManager().addActivity(this);
        setLayout();
        initData();
        initView();
        initListener();
        loadData();
        if (FramePreference.getInstance().isPrivacyAgreed()) {
            continueLaunch();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 执行初始化任务；在启动流程继续之前完成，之后的步骤可以直接使用它准备好的数据
     */
    protected void executeInitTask(Runnable task) {
        // The task runs on the caller's thread before this returns, which is why the steps after
        // it can use its results at once.
        task.run();
    }

    /**
     * 隐私政策和权限步骤完成后继续启动
     */
    protected void continueLaunch() {
        onPermissionsGranted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue keeps a pending MSG_EXIT from closing the app after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        onDestroyHook();
    }

    protected abstract void setLayout();

    protected void initData() {
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void loadData();

    protected void onDestroyHook() {
    }

    protected abstract void showPrivacyDialog();

    protected abstract void onPermissionsGranted();
}
