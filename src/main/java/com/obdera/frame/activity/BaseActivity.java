/*
 * Base screen that registers itself with the application's AppActivityManager from onCreate to
 * onDestroy and splits onCreate into hook methods, all empty here, called in a fixed order after
 * super.onCreate. It also acts as the click listener for subclasses' views, with an empty default
 * onClick.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 界面基类。onCreate 依次调用各个钩子：
 * setLayout / initContentView，initData，initView / findViews，initListener / setListeners，
 * onPrepare，loadData / onInitComplete。两组名字属于同一个生命周期，子类按需覆写其一。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Both hold this activity and are set at the start of onCreate; they are null before then, for
     * example in field initialisers.
     */
    protected Activity activity;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // Registered in onCreate and removed in onDestroy, so the manager's list holds created,
        // not-yet-destroyed screens.
        BaseApplication.getInstance().getActivityManager().addActivity(this);
        // Layout hooks run first so later hooks can find views; initData precedes initView, so
        // views can be set up from loaded data, as FaqCropActivity does with its cropped bitmap.
        setLayout();
        initContentView();
        initData();
        initView();
        findViews();
        initListener();
        setListeners();
        onPrepare();
        loadData();
        onInitComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().getActivityManager().removeActivity(this);
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
    }

    protected void setLayout() {
    }

    protected void initContentView() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void findViews() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void onPrepare() {
    }

    protected void loadData() {
    }

    protected void onInitComplete() {
    }
}
