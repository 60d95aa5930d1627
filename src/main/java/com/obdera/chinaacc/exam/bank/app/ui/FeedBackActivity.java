/*
 * Screen for sending feedback. The send button takes the trimmed text, rejects it when empty, and
 * POSTs it with the user's uid to a signed URL. A JSON reply with code "1" shows a thank-you toast
 * and closes the screen. Any other reply, or a network error, shows a toast and keeps the typed
 * text so the user can try again. The title-bar back button closes the screen.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：输入内容后发送给服务器
 */
public class FeedBackActivity extends AppBaseActivity {

    public static final String PATH = "/mobile/feedback/sendFeedback.shtm";

    private EditText contentView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("意见反馈");
        findViewById(R.id.public_title_left).setOnClickListener(this);
        contentView = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.btn_feedback_send) {
            // Trimming first means input made only of spaces counts as empty.
            send(contentView.getText().toString().trim());
        }
    }

    private void send(final String content) {
        if (StringUtil.isEmpty(content)) {
            ToastHelper.showToast(this, "请输入反馈内容");
            return;
        }
        // A missing uid becomes the text "null" through String.valueOf.
        final String uid = String.valueOf(PageExtra.getUid());
        // The URL is signed with an empty map and uid as an extra argument, while the feedback
        // itself travels in the POST body.
        StringRequest request = new StringRequest(Request.Method.POST,
                ServerConfig.signedUrl(PATH, new HashMap<String, String>(), uid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // codeOf returns null for text that is not a JSON object, and that also
                        // leads to the failure toast.
                        if ("1".equals(codeOf(response))) {
                            ToastHelper.showToast(FeedBackActivity.this, "反馈已提交，谢谢");
                            finish();
                        } else {
                            ToastHelper.showToast(FeedBackActivity.this, "提交失败 请稍后重试");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.showToast(FeedBackActivity.this, "网络异常 请稍后重试");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("content", content);
                return params;
            }
        };
        // Caching is off, so no stored reply is reused.
        request.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    private static String codeOf(String response) {
        try {
            // optString yields an empty string when code is absent, so only a present "1" counts
            // as success.
            return new JSONObject(response).optString("code");
        } catch (Exception e) {
            // Text that is not valid JSON gives null.
            return null;
        }
    }
}
