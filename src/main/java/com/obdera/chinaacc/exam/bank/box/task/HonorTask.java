/*
 * Fetches the honor ranges with a signed request and reports the outcome. The reply is parsed into
 * HonofInfo. Only when parsing succeeds and code is "1" is the raw reply saved through
 * HonorManager and onSuccess called. Every other outcome, including a network error, calls onError
 * with no details.
 */
package com.obdera.chinaacc.exam.bank.box.task;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obdera.chinaacc.exam.bank.app.entity.HonofInfo;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.chinaacc.exam.bank.box.manager.HonorManager;
import com.obdera.frame.activity.BaseApplication;

import java.util.HashMap;

/**
 * 请求荣誉区间，成功时交给 HonorManager 保存
 */
public class HonorTask {

    public static final String PATH = "/mobile/qzbank/version2.0/getHonorInfo.shtm";

    public interface HonorListener {
        void onSuccess(HonofInfo info);

        void onError();
    }

    private final HonorListener listener;

    public HonorTask(Context context, HonorListener listener) {
        this.listener = listener;
    }

    /** queue 为 null 时使用应用的请求队列 */
    public void execute(RequestQueue queue) {
        // No signed values are passed, so pkey is the hash of only the time and the signing key.
        // The new map ends up holding just time and pkey.
        StringRequest request = new StringRequest(ServerConfig.signedUrl(PATH, new HashMap<String, String>()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HonofInfo info = null;
                        try {
                            // A malformed reply throws here and is only printed. info stays null,
                            // so the error path below runs.
                            info = new Gson().fromJson(response, HonofInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info != null && "1".equals(info.getCode())) {
                            // The raw string, not the parsed object, is saved, so
                            // HonorManager.getHonor parses it again on every lookup.
                            HonorManager.getInstance().save(response);
                            listener.onSuccess(info);
                        } else {
                            listener.onError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError();
                    }
                });
        // Caching is turned off so each call reaches the server instead of returning a stored
        // reply.
        request.setShouldCache(false);
        (queue != null ? queue : BaseApplication.getInstance().getRequestQueue()).add(request);
    }
}
