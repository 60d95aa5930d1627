/*
 * Sends the logged-in user's per-subject study times to the server. It does nothing when no user
 * is logged in. Otherwise it walks the subjects of the current major, collects those with a
 * positive study time into a JSON array, and sends that array with the uid and sync type in a
 * signed GET. The reply and any error are only logged.
 */
package com.obdera.chinaacc.exam.bank.exam.sync;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.base.core.log.LogUtil;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.entity.Subject;
import com.obdera.chinaacc.exam.bank.app.manager.MajorManager;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步：把登录用户在本地记录的各科学习时长发给服务器
 */
public class SyncTask {

    public static final String PATH = "/mobile/qzbank/version2.0/syncStudyRecord.shtm";
    private static final String TAG = "SyncTask";

    private final int syncType;

    public SyncTask(Context context, int syncType) {
        this.syncType = syncType;
    }

    public void execute() {
        // Without a logged-in user there is no uid to sign with, so nothing is sent.
        if (!PageExtra.isLogin()) {
            return;
        }
        String uid = PageExtra.getUid();
        JSONArray records = new JSONArray();
        try {
            for (Subject subject : MajorManager.getInstance().getSubjects(AppSettings.getInstance().getMajorId())) {
                long studyTime = AppSettings.getInstance().getStudyTime(subject.getSubjectId());
                // Subjects with no positive time are left out. A major with no study at all yields
                // the empty array "[]".
                if (studyTime > 0) {
                    records.put(new JSONObject().put("subjectID", subject.getSubjectId())
                            .put("studyTime", studyTime));
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop is logged, and the request still goes out with
            // the records collected so far.
            LogUtil.error(TAG, e.toString());
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("syncType", String.valueOf(syncType));
        // The array is sent as JSON text in one query parameter, for example
        // [{"subjectID":"s1","studyTime":300}].
        params.put("records", records.toString());
        // Only the uid is a signed value, so pkey is the hash of the uid, the time and the signing
        // key. records and syncType are not covered by it.
        StringRequest request = new StringRequest(ServerConfig.signedUrl(PATH, params, uid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.info(TAG, "同步结果: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.error(TAG, "同步失败: " + error);
                    }
                });
        request.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
