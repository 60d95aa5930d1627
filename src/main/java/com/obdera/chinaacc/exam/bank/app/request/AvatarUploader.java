/*
 * Reads an image file fully into memory, then posts the raw bytes as the request body to a signed
 * server url through the shared Volley queue, passing the session uid as a parameter. The JSON
 * reply decides the outcome: a "code" of "1" hands its "url" to onSuccess, while any other reply,
 * unparsable text or network error calls onFailure.
 */
package com.obdera.chinaacc.exam.bank.app.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.app.packageinfo.IoUtils;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像图片，服务器保存后应答图片地址
 */
public class AvatarUploader {

    public static final String PATH = "/mobile/member/uploadHeadPic.shtm";

    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure();
    }

    private final UploadCallback callback;

    public AvatarUploader(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(String path) {
        final byte[] image;
        try {
            // The file is read on the calling thread before any request exists; a missing or
            // unreadable file reports failure at once and sends nothing.
            image = IoUtils.readStreamToBytes(new FileInputStream(path));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            return;
        }
        Map<String, String> params = new HashMap<>();
        String uid = PageExtra.getUid();
        params.put("uid", uid);
        // The parameters go to ServerConfig.signedUrl rather than into the body, since getBody
        // below returns only the image bytes.
        StringRequest request = new StringRequest(Request.Method.POST,
                ServerConfig.signedUrl(PATH, params, uid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json = parse(response);
                        // optString gives an empty string when code is absent, which counts as
                        // failure; an absent url reaches onSuccess as an empty string.
                        if (json != null && "1".equals(json.optString("code"))) {
                            callback.onSuccess(json.optString("url"));
                        } else {
                            callback.onFailure();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure();
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return image;
            }
        };
        request.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            // Any parse error becomes null, which onResponse treats as failure.
            return null;
        }
    }
}
