/*
 * Loading dialog built in code, with a spinner above a message line, centered in a vertical
 * layout. All four constructors end in the one that takes a message text. Resource ids are
 * resolved through the context, and cancelable defaults to true.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int resId, int theme) {
        this(context, context.getString(resId), theme, true);
    }

    public LoadingDialog(Context context, String message, int theme) {
        this(context, message, theme, true);
    }

    public LoadingDialog(Context context, int resId, int theme, boolean cancelable) {
        this(context, context.getString(resId), theme, cancelable);
    }

    public LoadingDialog(Context context, String message, int theme, boolean cancelable) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // The text color is fixed to white and is not taken from the theme.
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        setContentView(layout);
        // With false, the back key does not cancel the dialog.
        setCancelable(cancelable);
    }
}
