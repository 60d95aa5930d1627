/*
 * ListView with a pull-down refresh header and a tap-to-load footer. Every touch goes to a
 * PullRefreshHeader; when it reports a release past its threshold while the first visible row is
 * the header, the listener's onRefresh runs, and the caller ends the refresh with stopRefresh. The
 * footer text stays hidden until setPullLoadEnable(true) and calls onLoadMore when tapped. Both
 * are added as non-selectable header and footer views.
 */
package com.obdera.chinaacc.exam.bank.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.widget.PullRefreshHeader;

/**
 * 可下拉刷新、点底部加载更多的 ListView
 */
public class XListView extends ListView {

    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullRefreshHeader header;
    private final TextView footer;
    private OnPullListener listener;
    /**
     * Refresh is off until setPullRefreshEnable(true); while off, touches still scroll the list
     * but never reach the header.
     */
    private boolean refreshEnabled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullRefreshHeader(context);
        addHeaderView(header.getView(), null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载更多");
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
    }

    /** listId 为列表自己的 id，同一监听对应一个列表 */
    public void setPullListener(OnPullListener listener, int listId) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        header.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The header sees each event before the list, and super always runs, so scrolling
        // continues during a pull; position 0 is the header view itself, so atTop means the top of
        // the list is showing.
        if (refreshEnabled && header.onTouch(event, getFirstVisiblePosition() == 0) && listener != null) {
            listener.onRefresh();
        }
        return super.onTouchEvent(event);
    }
}
