/*
 * Shows a web page in a WebView with JavaScript on and titles the screen from the page once it
 * loads. start shows a toast for an empty URL and otherwise passes the URL in the "url" extra.
 * initData appends the encoded long app name as an appName query parameter, and loadData loads the
 * URL only when it is non-empty.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.encode.EncodeUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastHelper;

/** 隐私政策 */
public class PrivacyPolicyWebViewActivity extends BaseActivity {
    private ImageButton backButton;
    private TextView titleView;
    private WebView webView;
    private String url;

    public static void start(Context context, String url) {
        // A null or empty URL shows an error toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show(context, R.string.urlErrorTip);
        } else {
            Intent intent = new Intent(context, PrivacyPolicyWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_privacy_webview);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        String appCnName = getString(R.string.app_name_long);
        if (!TextUtils.isEmpty(appCnName)) {
            try {
                // The name's bytes come from the platform default charset before encoding.
                appCnName = EncodeUtil.encode(appCnName.getBytes());
                // Picks the separator from the existing query: "page?x=1" becomes
                // "page?x=1&appName=…", and "page" becomes "page?appName=…". A missing extra makes
                // contains throw, the catch leaves url null, and loadData then skips loading.
                if (url.contains("?")) {
                    url += "&appName=" + appCnName;
                } else {
                    url += "?appName=" + appCnName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageButton) findViewById(R.id.public_title_left);
        titleView = (TextView) findViewById(R.id.public_title);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrivacyPolicyWebViewActivity.this.finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle(); // 获取html 定义的title
                // The header text changes only when the loaded page declares a non-empty title.
                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);
            }
        });
    }

    @Override
    protected void loadData() {
        // Skips loading when no URL was passed.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
