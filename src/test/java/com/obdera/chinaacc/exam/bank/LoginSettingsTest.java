/*
 * Drives the login screen and the settings screen under Robolectric, checking toasts, started
 * intents and the state left in PageExtra, AppSettings, UserLoader and the test server's work
 * files. Small helpers build an activity through its full setup, click a view and drain the main
 * looper, and read the latest toast or the next started intent. settings() seeds a logged-in or
 * logged-out session before it opens SettingActivity. Each test sets that state first, through
 * agreed() or settings(), so the activity sees it when it is created.
 */
package com.obdera.chinaacc.exam.bank;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.LoginInfo;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.manager.UserLoader;
import com.obdera.chinaacc.exam.bank.app.ui.*;
import com.obdera.chinaacc.exam.bank.app.utils.ImageUtil;
import com.obdera.chinaacc.exam.bank.faq.ui.FaqCropActivity;
import com.obdera.frame.crypto.CryptoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginSettingsTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so the returned instance
     * already has its views and listeners in place.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Earlier toasts are cleared first, so toast() can only report one raised by this click.
     * Idling the main looper then runs any work the click posted before the caller asserts.
     */
    private static void tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call takes one entry off the shadow's queue of started intents, so consecutive calls
     * return successive launches.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Only work already posted to the main looper has run when this returns; a result that depends
     * on a server reply must be awaited by the caller.
     */
    private void login(LoginActivity a, String account, String password) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        tap(a, R.id.btn_login);
    }

    /**
     * The session lives in PageExtra and is set before the screen is built, so the screen reads it
     * on creation; logged out means a null uid and a null account.
     */
    private SettingActivity settings(boolean loggedIn) {
        agreed();
        PageExtra.setLogin(loggedIn);
        PageExtra.setUid(loggedIn ? "1001" : null);
        PageExtra.setAccount(loggedIn ? "student" : null);
        return start(SettingActivity.class, null);
    }

    @Test
    public void loginThenSettingsShowsTheUser() throws Exception {
        agreed();
        final LoginActivity a = start(LoginActivity.class, null);
        login(a, "student", "123456");
        // The test waits for finishing rather than asserting at once, because the session fields
        // are only checked after the screen has begun to close.
        waitFor(a::isFinishing);
        assertTrue(PageExtra.isLogin());
        assertEquals("1001", PageExtra.getUid());
        assertEquals("1001", AppSettings.getInstance().getUid());
        LoginInfo saved = new UserLoader().load("1001");
        assertEquals("student", saved.getAccount());
        // The saved password is stored encrypted, and decrypting it with AppConfig.PASSWORD_KEY
        // must give back the typed text.
        assertEquals("123456", CryptoUtil.decrypt(AppConfig.PASSWORD_KEY, saved.getPassword()));
        // A fresh SettingActivity reads the session set by the login, so its header must show both
        // the account and the avatar-change text.
        String user = texts(start(SettingActivity.class, null).findViewById(R.id.rl_user_info));
        assertTrue(user, user.contains("student") && user.contains("修改头像"));
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        agreed();
        LoginActivity a = start(LoginActivity.class, null);
        // Either blank field gives the same toast at once. The wrong password needs waitFor, since
        // its toast only comes after the server answers.
        login(a, "student", "");
        assertEquals("请输入账号和密码", toast());
        login(a, "", "123456");
        assertEquals("请输入账号和密码", toast());
        login(a, "student", "654321");
        waitFor(() -> "密码错误".equals(toast()));
        // After a refused login there must be no session, and no saved user for uid 1001.
        assertFalse(PageExtra.isLogin() || a.isFinishing());
        assertNull(new UserLoader().load("1001"));
    }

    @Test
    public void loggedOutSettingsOffersLogin() {
        SettingActivity s = settings(false);
        String user = texts(s.findViewById(R.id.rl_user_info));
        assertTrue(user, user.contains("未登录") && user.contains("点此登录"));
        // Exit while logged out only toasts, while tapping the header launches LoginActivity.
        tap(s, R.id.rl_exit_login);
        assertEquals("未登录状态，请先登录", toast());
        tap(s, R.id.rl_user_info);
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndKept() throws Exception {
        SettingActivity s = settings(true);
        ImageView photo = s.findViewById(R.id.civ_user_photo);
        // Before any upload, the avatar shows the default drawable resource.
        assertEquals(R.drawable.no_login_user, shadowOf(photo.getDrawable()).getCreatedFromResId());
        tap(s, R.id.rl_user_info);
        // When logged in, tapping the header opens a dialog, and its take_img button starts a
        // picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_img).performClick();
        IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 300 by 240 PNG is written to a temp file, and its file URI is returned as the picker
        // result; SettingActivity must then start the crop request.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(SettingActivity.REQUEST_CROP, crop.requestCode);
        // The crop screen runs on the intent SettingActivity sent. Its confirm button sets
        // RESULT_OK, and its result intent is fed back as the crop result.
        FaqCropActivity c = start(FaqCropActivity.class, crop.intent);
        tap(c, R.id.public_right_text);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // The upload ends asynchronously, and the success toast marks that end. The URL is then
        // stored per uid, and imgurls.txt on the server holds the line "uid|url".
        waitFor(() -> "个人头像修改成功".equals(toast()));
        String url = AppSettings.getInstance().getUserPhotoUrl("1001");
        assertTrue(url, url.startsWith("http://127.0.0.1:18321/uploads/1001-"));
        assertTrue(Files.readAllLines(new File(serverWork, "imgurls.txt").toPath()).contains("1001|" + url));
        // The bitmap shown is 200 pixels wide, not the 300 of the picked image, so the cropped
        // image is what reached the view.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertNotNull(ImageUtil.getInstance().loadBitmap(url, s));
        // The image must be loadable by its URL, while the bitmap file keyed by SettingActivity's
        // class string must be gone.
        assertFalse(ImageUtil.getInstance().getBitmapFile(SettingActivity.class.toString(), s).exists());
    }

    @Test
    public void switchesFlipAndBrightModeKeepsTheScreenOn() {
        SettingActivity s = settings(true);
        // Each case is a switch id and its starting state, 1 for on and 0 for off. The tag holds
        // that state as a Boolean, so auto-login starts true and bright mode false, and one tap
        // inverts both the tag and the icon.
        int[][] cases = {{R.id.iv_set_auto, 1}, {R.id.iv_set_bright, 0}};
        for (int[] c : cases) {
            ImageView v = s.findViewById(c[0]);
            assertEquals(c[1] == 1, v.getTag());
            tap(s, c[0]);
            assertEquals(c[1] == 0, v.getTag());
            assertEquals(c[1] == 0 ? R.drawable.switch_on : R.drawable.switch_off,
                    shadowOf(v.getDrawable()).getCreatedFromResId());
        }
        // The settings screen itself holds no wake lock while bright mode is on; the next screen
        // created, AboutActivity, must hold it.
        assertFalse(AppSettings.getInstance().isAutoLogin());
        assertTrue(AppSettings.getInstance().isBrightMode());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        start(AboutActivity.class, null);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void updateRowChecksTheServerOnlyOnline() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity s = settings(true);
        // Online, the result arrives later and is awaited. With the network off, the same tap
        // toasts before tap() returns.
        tap(s, R.id.rl_update_app);
        waitFor(() -> "已是最新版本".equals(toast()));
        network(false);
        tap(s, R.id.rl_update_app);
        assertEquals("请联网后再试!", toast());
    }

    @Test
    public void rowsOpenTheirScreensFeedbackSendsAndExitLogsOut() throws Exception {
        SettingActivity s = settings(true);
        // Each row pairs a settings row id with the activity it must launch. The two privacy rows
        // share one web activity, and the major and privacy launches also get their intent extras
        // checked.
        Object[][] rows = {{R.id.rl_message, MessageListActivity.class}, {R.id.rl_feedback, FeedBackActivity.class},
                {R.id.rl_about, AboutActivity.class}, {R.id.choose_major_layout, MajorSelect.class},
                {R.id.rl_privacy, PrivacyPolicyWebViewActivity.class}, {R.id.rl_user_service, PrivacyPolicyWebViewActivity.class}};
        for (Object[] row : rows) {
            tap(s, (Integer) row[0]);
            Intent i = next(s);
            assertEquals(((Class<?>) row[1]).getName(), i.getComponent().getClassName());
            if (row[1] == MajorSelect.class) {
                assertEquals("设置", i.getStringExtra("type"));
            } else if (row[1] == PrivacyPolicyWebViewActivity.class) {
                // Only the prefix of the privacy URL is checked, so any suffix passes.
                assertTrue(i.getStringExtra("url").startsWith("http://www.provider.example/OtherItem/appPrivacy/"));
            }
        }
        // Sending with empty text only toasts. After text is entered, the send finishes the
        // screen, and feedback.txt on the server, read as UTF-8, holds "|1001|" followed by the
        // text.
        FeedBackActivity f = start(FeedBackActivity.class, null);
        tap(f, R.id.btn_feedback_send);
        assertEquals("请输入反馈内容", toast());
        ((EditText) f.findViewById(R.id.et_feedback)).setText("题目很好");
        tap(f, R.id.btn_feedback_send);
        waitFor(f::isFinishing);
        assertTrue(new String(Files.readAllBytes(new File(serverWork, "feedback.txt").toPath()), "UTF-8")
                .contains("|1001|题目很好"));

        // Logged in, exit first asks through a DialogFragment tagged "commitExamDialog".
        // Confirming starts LoginActivity, clears the login flag and leaves the stored uid as an
        // empty string, not null.
        tap(s, R.id.rl_exit_login);
        AlertDialog ask = (AlertDialog) ((DialogFragment) s.getSupportFragmentManager()
                .findFragmentByTag("commitExamDialog")).getDialog();
        assertEquals("是否确定退出账号？", message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the looper lets work posted by the positive button run before the launch and
        // the state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        assertFalse(PageExtra.isLogin());
        assertEquals("", AppSettings.getInstance().getUid());
    }
}
