/*
 * Decides what a version check leads to. It queues a Gson request for the version path with
 * platform=1 on the application's queue. A null answer or any code other than "1" goes to the fail
 * path with a fixed message. A larger versionCode than the installed one opens the dialog, and
 * anything else reaches the success listener. Both listeners are optional and must be set before
 * checkUpdate to be heard.
 */
package com.obdera.frame.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.app.request.GsonRequest;
import com.obdera.chinaacc.exam.bank.app.utils.DateUtils;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.listener.FailListener;
import com.obdera.frame.listener.SuccessListener;
import com.obdera.storage.AppPreferences;

import java.util.Date;

/**
 * 检查应用更新：服务器上的版本比安装的新时弹窗，确定后打开下载地址；
 * 没有新版本时告知 SuccessListener，请求失败时告知 FailListener。每次检查都记下日期
 */
public class UpdateManager {

    public static final String PATH = "/mobile/version/getVersion.shtm";
    /** 上次检查更新的日期（yyyy-MM-dd） */
    public static final String KEY_CHECK_DATE = "update_check_date";

    /** 服务器上的最新版本 */
    public static class VersionInfo {
        /**
         * Only "1" is taken as a valid answer in checkUpdate.
         */
        public String code;
        /**
         * Compared with the installed versionCode; only a larger value shows the dialog.
         */
        public int versionCode;
        public String versionName;
        /**
         * Opened with ACTION_VIEW when the user taps the update button.
         */
        public String url;
        public String info;
    }

    private final Activity activity;
    private final boolean forceUpdate;
    private SuccessListener successListener;
    private FailListener failListener;

    /**
     * @param forceUpdate 为 true 时更新对话框不能取消
     */
    public UpdateManager(Activity activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    public void setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    public void setFailListener(FailListener listener) {
        this.failListener = listener;
    }

    /** 请求服务器上的最新版本 */
    public static void requestVersion(Response.Listener<VersionInfo> listener,
                                      Response.ErrorListener errorListener) {
        // Static so callers can query the version without a manager; the request goes through the
        // application's shared Volley queue.
        BaseApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                ServerConfig.getHost() + PATH + "?platform=1", VersionInfo.class, listener,
                errorListener));
    }

    public void checkUpdate() {
        // Stored before the request, so the date is kept even when the check fails.
        AppPreferences.getInstance().putString(KEY_CHECK_DATE, DateUtils.format(new Date()));
        requestVersion(new Response.Listener<VersionInfo>() {
            @Override
            public void onResponse(VersionInfo version) {
                if (version == null || !"1".equals(version.code)) {
                    fail("版本信息有误");
                } else if (version.versionCode > installedVersionCode()) {
                    showUpdateDialog(version);
                } else if (successListener != null) {
                    successListener.onSuccess(version.versionName);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fail(String.valueOf(error));
            }
        });
    }

    private void fail(String message) {
        if (failListener != null) {
            failListener.onFail(message);
        }
    }

    private int installedVersionCode() {
        try {
            // A failed lookup returns 0, so any server versionCode above 0 then counts as newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdateDialog(final VersionInfo version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setMessage(version.info)
                .setCancelable(!forceUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                    }
                });
        // With forceUpdate the dialog can neither be cancelled nor dismissed by a second button,
        // leaving only the update button.
        if (!forceUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
