/*
 * Starts the given intent from the activity, then applies the slide-in-from-right transition.
 */
package com.obdera.chinaacc.exam.bank.exam.helper;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.exam.bank.R;

/**
 * 进入做题界面
 */
public final class ExamNavigator {

    private ExamNavigator() {
    }

    public static void start(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // This must follow startActivity to apply to the transition that call starts.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
