/*
 * Requests a subject's countdown and weekly question statistics with a signed GET, then delivers a
 * CountDownAndQuesStatBean to the callback. The reply is parsed twice: first into Code to check
 * for code "1", then into the bean. Any other code, bad JSON or a network error ends in onFailure.
 */
package com.obdera.chinaacc.exam.bank.app.task;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.CountDownAndQuesStatBean;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求科目的考试倒计时天数和本周做题数；成功时把应答保存在 "countDownAndQuesStat" + 科目id 下
 */
public class CountDownTask {

    public static final String PATH = "/mobile/qzbank/version2.0/getCountDownAndQuesStat.shtm";

    public interface CountDownCallback {
        void onSuccess(CountDownAndQuesStatBean bean);

        void onFailure();
    }

    private final String userId;
    private final String subjectId;
    private final CountDownCallback callback;

    public CountDownTask(Context context, String userId, String subjectId, CountDownCallback callback) {
        this.userId = userId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    /**
     * start takes no queue and always uses the application's request queue.
     */
    public void start() {
        Map<String, String> params = new HashMap<>();
        params.put("subjectID", subjectId);
        params.put("userID", String.valueOf(userId));
        StringRequest request = new StringRequest(ServerConfig.signedUrl(PATH, params, subjectId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // bean stays null unless both parses succeed and the code is "1", so the
                        // single null check below covers every failure.
                        CountDownAndQuesStatBean bean = null;
                        try {
                            // An empty reply makes fromJson return null, and reading .code then
                            // throws. The catch absorbs that throw and bean stays null.
                            if ("1".equals(new Gson().fromJson(response, Code.class).code)) {
                                bean = new Gson().fromJson(response, CountDownAndQuesStatBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            callback.onFailure();
                            return;
                        }
                        // The raw reply text is saved, not the bean. For subject id "12", the key
                        // is "countDownAndQuesStat12".
                        AppSettings.getInstance().putString("countDownAndQuesStat" + subjectId, response);
                        callback.onSuccess(bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure();
                    }
                });
        // Caching is off, so every call fetches current figures.
        request.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Minimal view of the reply, used only to read its code field.
     */
    private static class Code {
        String code;
    }
}
