/*
 * Pull-down header used by XListView and FreshableExpandListView. The owner passes every touch
 * event plus whether its list is at the top, and onTouch resizes a zero-height TextView row to
 * half the finger's travel. On release, a height beyond REFRESH_HEIGHT locks the row at that
 * height in the refreshing state and returns true once; the owner calls reset when loading ends.
 */
package com.obdera.chinaacc.exam.bank.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 列表的下拉刷新头：在列表顶部下拉超过一定距离后松开即开始刷新
 */
public class PullRefreshHeader {

    /**
     * Both the threshold and the height held while refreshing, in pixels of header height; since
     * height is half the drag, the finger must travel at least 242 pixels.
     */
    private static final int REFRESH_HEIGHT = 120;

    private final TextView view;
    /**
     * -1 means no gesture start is recorded; a move arriving without one uses its own position as
     * the start.
     */
    private float startY = -1;
    /**
     * While true, moves don't resize and releases don't collapse; only reset clears it, so a
     * second refresh cannot start before then.
     */
    private boolean refreshing;

    public PullRefreshHeader(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
    }

    public TextView getView() {
        return view;
    }

    /**
     * 处理列表的触摸；atTop 为列表是否在顶部。返回 true 表示松手时应开始刷新
     */
    public boolean onTouch(MotionEvent event, boolean atTop) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    startY = event.getY();
                }
                // Example: dragging from y=100 to y=400 gives (int) 300 / 2 = 150, above 120, so
                // the text becomes the release prompt.
                int pulled = (int) (event.getY() - startY) / 2;
                // An upward drag or a list not at the top leaves the height unchanged until
                // release.
                if (atTop && !refreshing && pulled > 0) {
                    setHeight(pulled);
                    view.setText(pulled > REFRESH_HEIGHT ? "释放立即刷新" : "下拉刷新");
                }
                break;
            // Covers UP, CANCEL and every other action, so a cancelled gesture past the threshold
            // also starts a refresh.
            default:
                startY = -1;
                if (!refreshing && view.getLayoutParams().height > REFRESH_HEIGHT) {
                    refreshing = true;
                    setHeight(REFRESH_HEIGHT);
                    view.setText("正在刷新...");
                    return true;
                }
                if (!refreshing) {
                    setHeight(0);
                }
                break;
        }
        return false;
    }

    /** 刷新结束，收起刷新头 */
    public void reset() {
        refreshing = false;
        setHeight(0);
    }

    private void setHeight(int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
