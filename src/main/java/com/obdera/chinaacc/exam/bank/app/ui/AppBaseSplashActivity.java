/*
 * Runs the privacy-consent and permission steps of the splash screen on top of BaseSplashActivity.
 * showPrivacyDialog fills the service and privacy links into its message. Agreeing records
 * consent, calls checkPrivacy on the application and then checkPermissions. Disagreeing opens a
 * second tourist dialog, where agreeing takes the same path and disagreeing shows a hint and sends
 * MSG_EXIT to the inherited handler after 800 ms. Storage and phone-state permissions are
 * requested only while the requested flag is unset, and either answer leads to enterMain, which
 * sets the flag and calls continueLaunch.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.dlpermison.permison.callback.LinkClickListener;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.util.PermissionDialogUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.prefs.FramePreference;
import com.obdera.frame.widget.ToastHelper;

/**
 * 启动页
 *
 */
public class AppBaseSplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

    @Override
    protected void showPrivacyDialog() {
        // These URLs replace the @ACC_SERVICE@ and @PRIVACY_POLICY@ placeholders in the message;
        // the tourist dialog fills the same placeholders with the same links.
        String aboutService = "http://www.exam-app.example/OtherItem/appPrivacy/tiku.shtml";
        String aboutPrivacy = "http://www.exam-app.example/OtherItem/appPrivacy/agreement_zbtk.shtml";
        String privacyMessage = getString(R.string.show_privacy_msg);
        privacyMessage = privacyMessage.replace("@ACC_SERVICE@", aboutService);
        privacyMessage = privacyMessage.replace("@PRIVACY_POLICY@", aboutPrivacy);
        PermissionDialogUtil.showPrivacyDialog(this, "", getString(R.string.guide_privacy_content,getString(R.string.app_name)),privacyMessage, new PermissionDialogUtil.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                // The order is fixed: store consent, let the application react through
                // checkPrivacy, then move on to permissions.
                FramePreference.getInstance().setPrivacyAgreed(true);
                BaseApplication.getInstance().checkPrivacy();
                checkPermissions();
            }

            @Override
            public void onDisagree() {
                showTouristPrivacyDialog();
            }
        }, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // Empty link URLs are ignored; any other link opens in the privacy web view
                // activity.
                if (!TextUtils.isEmpty(url)) {
                    PrivacyPolicyWebViewActivity.start(AppBaseSplashActivity.this, url);
                }
            }
        });
    }

    /**
     * Left empty because launch continues from this class's own permission callbacks through
     * enterMain.
     */
    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * 检查权限
     */
    private void checkPermissions(){
        // Once the flag is set, later calls skip the dialog and continue straight away.
        if (!FramePreference.getInstance().isPermissionRequested()){
            requestPermissions(new PermissionCallback() {
                @Override
                public void onGranted() {
                    enterMain();
                }

                @Override
                public void onDenied() {
                    enterMain();
                }
            });
        } else {
            enterMain();
        }
    }

    /**
     * 进入应用
     */
    private void enterMain() {
        // The flag is set even when permissions were denied, so later checkPermissions calls skip
        // the request.
        FramePreference.getInstance().setPermissionRequested(true);
        continueLaunch();
    }

    /**
     * 请求权限
     * @param listener
     */
    private void requestPermissions(PermissionCallback listener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE};
        PermissionDialogUtil.showPermissionDialog(this, listener, getString(R.string.privacy_request_title)
                , getString(R.string.guide_permission_request_msg)
                , 1, permissions);
    }

    // 游客模式提示弹窗
    private void showTouristPrivacyDialog() {
        PermissionDialogUtil.showTouristDialog(this,
                getString(R.string.show_privacy_tourist)
                        .replace("@ACC_SERVICE@", "http://www.exam-app.example/OtherItem/appPrivacy/tiku.shtml")
                        .replace("@PRIVACY_POLICY@", "http://www.exam-app.example/OtherItem/appPrivacy/agreement_zbtk.shtml"),
                new PermissionDialogUtil.PrivacyDialogListener() {
                    @Override
                    public void onAgree() {
                        FramePreference.getInstance().setPrivacyAgreed(true);
                        BaseApplication.getInstance().checkPrivacy();
                        checkPermissions();
                    }

                    @Override
                    public void onDisagree() {
                        ToastHelper.show(AppBaseSplashActivity.this, R.string.privacy_policy_deny_hint);
                        // The delay leaves the hint visible before MSG_EXIT reaches the inherited
                        // handler.
                        handler.sendEmptyMessageDelayed(MSG_EXIT, 800L);
                    }
                }, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            PrivacyPolicyWebViewActivity.start(AppBaseSplashActivity.this, url);
                        }
                    }
                });
    }
}
