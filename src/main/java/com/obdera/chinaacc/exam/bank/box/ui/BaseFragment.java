/*
 * Base fragment that fixes a lifecycle order for its subclasses. onAttach keeps the context and
 * onCreateView stores the view returned by createView. Once the activity is created, initViews,
 * initListeners and initData run in that order, so listeners can rely on views, and data loading
 * can rely on both. onDestroy hides any loading dialog before calling release.
 */
package com.obdera.chinaacc.exam.bank.box.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.exam.bank.app.utils.LoadingDialog;

/**
 * Fragment 基类：createView 给出界面，onActivityCreated 中依次调用 initViews、initListeners、initData，
 * onDestroy 时调用 release
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private View rootView;
    private LoadingDialog loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here because findView reads it. Calling findView before this point
        // throws a NullPointerException.
        rootView = createView(inflater);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before release, so subclasses need not handle it there.
        hideLoadingView();
        release();
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /** 显示加载中 */
    public void showLoadingView() {
        // The loading dialog is created once on first use and then reused. The isShowing check
        // keeps repeated calls from calling show again.
        if (loadingView == null) {
            loadingView = new LoadingDialog(context, "加载中...",
                    android.R.style.Theme_Translucent_NoTitleBar);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public abstract void release();
}
