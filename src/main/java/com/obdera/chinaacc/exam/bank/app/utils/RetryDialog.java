/*
 * Asks the user, in a dialog that cannot be dismissed without a choice, whether to retry after a
 * failure. There are two modes, and the constructor decides which one applies. In version mode,
 * start() requests version info through UpdateManager. A reply whose code is "1" goes to
 * onSuccess; a bad reply or a network error opens the dialog, where retry calls start() again and
 * exit reports onFailure. In plain mode, showDialog() only asks and passes the choice to
 * RetryCallback, checking connectivity first when retry is chosen. Each constructor sets only its
 * own callback, so an instance must use only the entry point of its mode.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.update.UpdateManager;
import com.obdera.frame.util.NetUtil;

/**
 * 失败后询问是否重试的对话框。两种用法：
 * start() 检查服务器上的版本，失败时询问重试，用户放弃后回调 onFailure；
 * showDialog() 只询问，把选择交给 RetryCallback
 */
public class RetryDialog {

    /**
     * These values are passed to RetryCallback.onResult and onError.
     */
    public static final int RETRY = 1;
    public static final int CANCEL = 0;

    public interface RetryDialogCallback {
        void onSuccess(int versionCode);

        void onFailure(int code, String message);
    }

    public interface RetryCallback {
        /** RETRY 或 CANCEL */
        void onResult(int retryType);

        /** 选择重试但没有网络 */
        void onError(int retryType, String what);
    }

    private final Context context;
    private RetryDialogCallback versionCallback;
    private RetryCallback retryCallback;

    public RetryDialog(Context context, RetryDialogCallback callback) {
        this.context = context;
        this.versionCallback = callback;
    }

    public RetryDialog(Context context, RetryCallback callback) {
        this.context = context;
        this.retryCallback = callback;
    }

    /** 检查版本 */
    public void start() {
        UpdateManager.requestVersion(new Response.Listener<UpdateManager.VersionInfo>() {
            @Override
            public void onResponse(UpdateManager.VersionInfo version) {
                // Only a non-null reply whose code field is "1" counts as success. Any other code,
                // for example "0", is treated as bad version info and reported with code -1.
                if (version != null && "1".equals(version.code)) {
                    versionCallback.onSuccess(version.versionCode);
                } else {
                    askAfterVersionFailure(-1, "版本信息有误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors use code -2 and the error's text as the message, which
                // is held until the user gives up.
                askAfterVersionFailure(-2, String.valueOf(error));
            }
        });
    }

    /**
     * code and message are final so that the click listener can hand them to onFailure if the user
     * declines. Retrying drops them and starts a fresh request.
     */
    private void askAfterVersionFailure(final int code, final String message) {
        ask("检查版本失败，是否重试？", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Retry loops back into start(), so the dialog can reappear any number of
                    // times until a valid reply arrives or the user exits.
                    start();
                } else {
                    versionCallback.onFailure(code, message);
                }
            }
        });
    }

    /** 询问是否重试 */
    public void showDialog() {
        ask("加载失败，是否重试？", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be cancelled, so the only non-positive choice is the negative
                // button, and it yields CANCEL.
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    retryCallback.onResult(CANCEL);
                } else if (NetUtil.isConnected(context)) {
                    retryCallback.onResult(RETRY);
                } else {
                    // Choosing retry without a connection is reported through onError instead of
                    // onResult, so callers need not check the network again.
                    retryCallback.onError(RETRY, "网络不可用");
                }
            }
        });
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     * setCancelable(false) stops back presses and outside taps from closing the dialog without a
     * choice.
     */
    private void ask(String message, String negative, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重试", listener)
                .setNegativeButton(negative, listener)
                .show();
    }
}
