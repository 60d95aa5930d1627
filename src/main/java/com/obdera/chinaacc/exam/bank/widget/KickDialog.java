/*
 * Alert dialog for a login-elsewhere notice whose confirm button, cancel button and cancellation
 * by the back key reach a KickDialogListener as onConfirm, onCancel and onClose. The negative
 * button dismisses rather than cancels, so it fires onCancel but not onClose. Each handler checks
 * the listener, so without setListener the dialog just closes.
 */
package com.obdera.chinaacc.exam.bank.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 账号在别处登录的提示：确定、取消，返回键关闭
 */
public class KickDialog extends AlertDialog {

    public interface KickDialogListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    /**
     * May be set after construction because the handlers read it when clicked, not when built.
     */
    private KickDialogListener listener;

    public KickDialog(Context context, String message) {
        super(context);
        setTitle("提示");
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(KickDialogListener listener) {
        this.listener = listener;
    }
}
