/*
 * Volley GET request for the login path. The constructor builds a signed URL from the account, the
 * MD5 hex of the password, the device id and the app's version name. parseNetworkResponse copies
 * every top-level key of the JSON answer as text and stores the token fields when code is "0". Any
 * parse failure becomes a ParseError for the error listener.
 */
package com.obdera.frame.core;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.AppInfoUtil;
import com.obdera.storage.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录请求：应答的各项（code、uid、sid、imgurl……）放进 ContentValues 交给监听；
 * 登录成功时保存服务器给出的签名令牌
 */
public class LoginRequest extends Request<ContentValues> {

    public static final String PATH = "/mobile/member/login.shtm";

    private final Response.Listener<ContentValues> listener;

    public LoginRequest(Context context, String account, String password,
                        Response.ErrorListener errorListener,
                        Response.Listener<ContentValues> listener) {
        super(Method.GET, buildUrl(context, account, password), errorListener);
        this.listener = listener;
    }

    private static String buildUrl(Context context, String account, String password) {
        Map<String, String> params = new HashMap<>();
        // The hash, not the plain password, is both sent as passwd and passed into the signing
        // call.
        String passwd = HashUtil.hash(password);
        params.put("account", account);
        params.put("passwd", passwd);
        params.put("deviceid", String.valueOf(AppConfig.deviceId));
        params.put("version", AppInfoUtil.getVersionName(context));
        return ServerConfig.signedUrl(PATH, params, account, passwd);
    }

    @Override
    protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the Content-Type header, with UTF-8 when the header names
            // none.
            JSONObject json = new JSONObject(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            ContentValues values = new ContentValues();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and nested objects into their text, so listeners read
                // every value as a string.
                values.put(key, json.optString(key));
            }
            // Codes other than "0" still reach the listener as a successful response, without
            // saving a token, so callers must check code themselves.
            if ("0".equals(json.optString("code"))) {
                AppPreferences.getInstance().saveToken(json.optString("token"),
                        json.optString("longtime"), json.optString("timeout"));
            }
            return Response.success(values, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ContentValues response) {
        listener.onResponse(response);
    }
}
