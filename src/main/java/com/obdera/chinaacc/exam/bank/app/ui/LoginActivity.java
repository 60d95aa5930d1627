/*
 * Login screen that sends the trimmed account and the password through LoginRequest on the
 * application's queue while a progress dialog shows. A reply code of "0" leads to onLoginSuccess,
 * which does the following in order: fills the PageExtra session fields, stores the uid and photo
 * URL in AppSettings, saves the account with the encrypted password through UserLoader, enables
 * push, notifies the application, and closes the screen. Other codes show the server's msg, or a
 * default text. Network errors show a fault message.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.manager.UserLoader;
import com.obdera.chinaacc.exam.bank.jpush.helper.JPushHelper;
import com.obdera.core.ChinaAccApplication;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.core.LoginRequest;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastHelper;

/**
 * 登录：成功后设置会话，并保存用户（密码加密），下次启动时自动登录
 */
public class LoginActivity extends AppBaseActivity {

    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("登录");
        findViewById(R.id.public_title_left).setOnClickListener(this);
        accountView = (EditText) findViewById(R.id.et_account);
        passwordView = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.btn_login) {
            // Only the account is trimmed. The password is passed exactly as typed, so spaces in
            // it are kept.
            login(accountView.getText().toString().trim(), passwordView.getText().toString());
        }
    }

    private void login(final String account, final String password) {
        // An empty account or password stops here, before any dialog or request.
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            ToastHelper.showToast(this, "请输入账号和密码");
            return;
        }
        showProgressDialog("登录中...");
        BaseApplication.getInstance().getRequestQueue().add(new LoginRequest(this, account, password,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed first on both the error and the response paths.
                        dismissProgressDialog();
                        ToastHelper.show(LoginActivity.this, R.string.please_online_fault);
                    }
                }, new Response.Listener<ContentValues>() {
                    @Override
                    public void onResponse(ContentValues values) {
                        dismissProgressDialog();
                        // The success code here is "0". Any other value, including a missing code,
                        // counts as failure.
                        if ("0".equals(values.getAsString("code"))) {
                            onLoginSuccess(values, account, password);
                        } else {
                            String msg = values.getAsString("msg");
                            // A fixed text is used when the server sends no msg.
                            ToastHelper.showToast(LoginActivity.this, StringUtil.isEmpty(msg) ? "登录失败" : msg);
                        }
                    }
                }));
    }

    private void onLoginSuccess(ContentValues values, String account, String password) {
        String uid = values.getAsString("uid");
        // PageExtra is filled before the settings, storage and push steps below run.
        PageExtra.setUid(uid);
        PageExtra.setAccount(account);
        PageExtra.setSid(values.getAsString("sid"));
        PageExtra.setLogin(true);
        AppSettings.getInstance().setUid(uid);
        // The photo URL is stored together with the uid it belongs to.
        AppSettings.getInstance().setUserPhotoUrl(uid, values.getAsString("imgurl"));
        try {
            // The password is encrypted with AppConfig.PASSWORD_KEY before saving. If encryption
            // or saving throws, the error is only printed and login still completes.
            new UserLoader().save(uid, account, CryptoUtil.encrypt(AppConfig.PASSWORD_KEY, password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Push is enabled only after the session fields have been set.
        JPushHelper.setEnabled(this, true);
        ChinaAccApplication.onLoginSuccess(uid, account);
        ToastHelper.showToast(this, "登录成功");
        finish();
    }
}
