/*
 * Reports a user's uid and learning time as query parameters of a signed GET and only logs the
 * outcome. Callers get nothing back, and nothing is stored locally.
 */
package com.obdera.chinaacc.exam.bank.app.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.base.core.log.LogUtil;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报用户本地累计的学习时长
 */
public class TimeReportRequest {

    public static final String PATH = "/mobile/qzbank/version2.0/uploadLearnTime.shtm";
    private static final String TAG = "TimeReportRequest";

    private final String uid;
    private final String learnTime;

    public TimeReportRequest(Context context, String uid, String learnTime) {
        this.uid = uid;
        this.learnTime = learnTime;
    }

    /** queue 为 null 时使用应用的请求队列 */
    public void execute(RequestQueue queue) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("learnTime", learnTime);
        // Besides the parameter map, uid and learnTime are passed to signedUrl a second time as
        // extra arguments, in this order.
        StringRequest request = new StringRequest(ServerConfig.signedUrl(PATH, params, uid, learnTime),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success and failure are only logged, so a failed report is not retried
                        // here.
                        LogUtil.info(TAG, "学习时长上报: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.error(TAG, "学习时长上报失败: " + error);
                    }
                });
        (queue != null ? queue : BaseApplication.getInstance().getRequestQueue()).add(request);
    }
}
