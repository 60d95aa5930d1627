/*
 * Volley GET request that decodes the response body as text and maps it with Gson onto the class
 * given at construction. The parsed object goes to the success listener, and any decoding or
 * mapping failure becomes a parse error for the error listener.
 */
package com.obdera.chinaacc.exam.bank.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

/**
 * 应答为 JSON 的 GET 请求，用 Gson 解析成 type
 */
public class GsonRequest<T> extends Request<T> {

    private final Class<T> type;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.type = type;
        this.listener = listener;
        // Caching is off, so every call goes to the network.
        setShouldCache(false);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is read from the Content-Type header, with UTF-8 used when the header
            // names none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty body makes Gson return null, which is still delivered to the listener as a
            // success with a null value.
            return Response.success(new Gson().fromJson(json, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, such as malformed JSON, becomes a ParseError, so the error listener
            // runs instead of the success listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
