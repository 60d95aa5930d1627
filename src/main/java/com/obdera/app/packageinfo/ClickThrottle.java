/*
 * Decides whether a click comes too soon after the previous one, measured against one static
 * timestamp shared by both methods and by all callers.
 */
package com.obdera.app.packageinfo;

/**
 * 防快速点击工具类
 */
public class ClickThrottle {

    public static long lastClickTime;

    /**
     * 默认800毫秒内不能重复点击
     *
     * @return true 不可用
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The timestamp is updated even when a click is rejected: a first click returns false
        // since lastClickTime starts at 0, then clicks 500 and 1200 ms later both return true, the
        // second measured from the rejected one.
        lastClickTime = currentClickTime;
        return elapsedTime < 800;
    }

    /**
     * 一定时间间隔内不能重复点击
     *
     * @param interval 间隔时间
     * @return true 不可用
     */
    public static boolean isFastClickWithin(int interval) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        return elapsedTime < interval;
    }
}
