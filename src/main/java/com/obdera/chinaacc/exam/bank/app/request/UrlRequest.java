/*
 * Sends a GET to an arbitrary URL through the application's shared request queue. The reply or
 * error is logged with the URL, and nothing is returned to the caller.
 */
package com.obdera.chinaacc.exam.bank.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.base.core.log.LogUtil;
import com.obdera.frame.activity.BaseApplication;

/**
 * 向给定地址发出一次请求，只记录结果
 */
public class UrlRequest {

    private static final String TAG = "UrlRequest";
    private final String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    public void execute() {
        // A new request is built on each call, so execute can run repeatedly on one instance to
        // hit the URL again.
        BaseApplication.getInstance().addToRequestQueue(new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.info(TAG, url + " -> " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.error(TAG, url + " -> " + error);
                    }
                }));
    }
}
