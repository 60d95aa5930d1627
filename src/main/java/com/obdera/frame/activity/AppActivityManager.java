/*
 * Keeps a list of live activities: BaseActivity adds each in onCreate and removes it in onDestroy,
 * and finishAll finishes every listed activity not already finishing, then empties the list.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在运行的界面列表：界面创建时加入，销毁时移除，退出应用时全部关闭
 */
public class AppActivityManager {

    /**
     * Duplicates are allowed; removeActivity takes out only the first occurrence.
     */
    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void finishAll() {
        // Iterates a copy, so removals from the live list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
