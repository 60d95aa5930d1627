/*
 * GET StringRequest with Volley caching disabled. The caller supplies the complete URL and reads
 * the server's plain-text reply in its own listener.
 */
package com.obdera.chinaacc.exam.bank.app.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 修改用户信息（头像地址）；服务器成功时应答 "1"
 */
public class UpdateUserInfoRequest extends StringRequest {

    public UpdateUserInfoRequest(String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        setShouldCache(false);
    }
}
