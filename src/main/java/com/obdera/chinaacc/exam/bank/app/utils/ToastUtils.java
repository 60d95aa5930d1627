/*
 * Shows short toasts with an icon and text, and performs the shared logout steps. A single static
 * Toast is kept, so each new toast cancels the one still showing, and afterFinish cancels it and
 * forgets it. logout and handleKick both clear the in-memory and stored login state and disable
 * JPush before opening the login screen. They differ only in the source tag they pass and in the
 * new-task flag that handleKick adds for callers that are not activities.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.ui.LoginActivity;
import com.obdera.chinaacc.exam.bank.jpush.helper.JPushHelper;

/**
 * 带图标的提示，以及退出登录等共用操作
 */
public final class ToastUtils {

    /** 正在显示的提示，新提示会替换它 */
    private static Toast current;

    private ToastUtils() {
    }

    public static void showToast(Context context, int iconRes, int textRes) {
        show(context, iconRes, textRes, Gravity.BOTTOM);
    }

    /** 居中显示 */
    public static void showTip(Context context, int iconRes, int textRes) {
        show(context, iconRes, textRes, Gravity.CENTER);
    }

    private static void show(Context context, int iconRes, int textRes, int gravity) {
        if (current != null) {
            current.cancel();
        }
        // The toast is created with the text, then given a custom view of an icon followed by the
        // same text. setView replaces the toast's default layout.
        current = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        view.addView(icon);
        TextView text = new TextView(context);
        text.setText(textRes);
        view.addView(text);
        current.setView(view);
        current.setGravity(gravity, 0, 0);
        current.show();
    }

    /** 界面关闭后收起它显示的提示 */
    public static void afterFinish(Activity activity) {
        // Setting the field to null as well drops the reference to the cancelled toast and its
        // views. The activity argument is not used.
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    /** 退出登录并进入登录页 */
    public static void logout(Activity activity) {
        clearSession(activity);
        activity.startActivity(loginIntent(activity, "SettingActivity"));
    }

    /** 账号在别处登录：退出登录并进入登录页 */
    public static void handleKick(Context context) {
        clearSession(context);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(loginIntent(context, "KickReceiver").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void clearSession(Context context) {
        PageExtra.setLogin(false);
        PageExtra.setUid(null);
        PageExtra.setAccount(null);
        // The stored uid becomes an empty string, while the in-memory uid and account become null.
        AppSettings.getInstance().setUid("");
        JPushHelper.setEnabled(context, false);
    }

    private static Intent loginIntent(Context context, String from) {
        // The extra records which caller opened the login page: "SettingActivity" or
        // "KickReceiver".
        return new Intent(context, LoginActivity.class).putExtra("from_login_page", from);
    }
}
