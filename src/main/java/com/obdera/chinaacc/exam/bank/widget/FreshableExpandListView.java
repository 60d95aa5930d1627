/*
 * ExpandableListView with the same pull-down header as XListView, always enabled: every touch goes
 * to the PullRefreshHeader first, a release past its threshold at the top calls onRefresh, and the
 * caller ends the refresh with onRefreshComplete, which collapses the header and shows a toast on
 * failure.
 */
package com.obdera.chinaacc.exam.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.Toast;

/**
 * 可下拉刷新的 ExpandableListView
 */
public class FreshableExpandListView extends ExpandableListView {

    public interface OnFreshListener {
        void onRefresh();
    }

    private final PullRefreshHeader header;
    private OnFreshListener listener;

    public FreshableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullRefreshHeader(context);
        addHeaderView(header.getView(), null, false);
    }

    public void setOnFreshListener(OnFreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs for every event regardless of the header, so the list keeps
        // scrolling while it is pulled.
        if (header.onTouch(event, getFirstVisiblePosition() == 0) && listener != null) {
            listener.onRefresh();
        }
        return super.onTouchEvent(event);
    }

    /** 刷新结束；失败时提示 */
    public void onRefreshComplete(boolean success) {
        header.reset();
        if (!success) {
            Toast.makeText(getContext(), "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
