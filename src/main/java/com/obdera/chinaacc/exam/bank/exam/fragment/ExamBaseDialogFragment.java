/*
 * Alert dialog fragment whose title, message and two button labels are set before it is shown,
 * each with an optional color. onCreateDialog builds an AlertDialog from whatever was set. Button
 * clicks and the final dismissal are forwarded to an optional DialogCallback.
 */
package com.obdera.chinaacc.exam.bank.exam.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 提示对话框：标题、内容、确定和取消按钮；颜色为 0 时用默认颜色
 */
public class ExamBaseDialogFragment extends DialogFragment {

    public interface DialogCallback {
        void onCancel();

        void onConfirm();

        void onDismiss();
    }

    /**
     * Each text is held as a CharSequence so it can be either the plain string or a colored span.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogCallback callback;

    public void setTitle(String text, int color) {
        title = colored(text, color);
    }

    public void setMessage(String text, int color) {
        message = colored(text, color);
    }

    public void setPositiveButton(String text, int color) {
        positiveText = colored(text, color);
    }

    public void setNegativeButton(String text, int color) {
        negativeText = colored(text, color);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * The setters must run before this builds the dialog; later changes do not reach a dialog that
     * has already been created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is optional; without one, a click only closes the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private static CharSequence colored(String text, int color) {
        // A color of 0 or a null text returns the text unchanged, so fully transparent black
        // cannot be chosen. Otherwise a foreground span covers the whole string, from 0 to its
        // length.
        if (color == 0 || text == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
