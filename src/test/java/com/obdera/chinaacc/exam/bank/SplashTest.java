/*
 * Follows SplashActivity through a first start, with its privacy dialog, permission prompt and
 * guide, and through later starts where a saved user is logged in through the server or offline.
 * start() saves a user, stores version code 316 and overrides the static AppConfig.deviceId before
 * it creates the splash screen. restoreDevice() puts the device id back after each test. next()
 * waits for the splash screen to finish and returns the launched class, and work() reads a server
 * work file as text.
 */
package com.obdera.chinaacc.exam.bank;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.manager.UserLoader;
import com.obdera.chinaacc.exam.bank.app.ui.GuideActivity;
import com.obdera.chinaacc.exam.bank.app.ui.MajorSelect;
import com.obdera.chinaacc.exam.bank.app.ui.SplashActivity;
import com.obdera.chinaacc.exam.bank.app.ui.SubjectChooseActivity;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.prefs.FramePreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    /**
     * Captured per test instance, so restoreDevice can undo changes to the static made by start()
     * or by tourist mode.
     */
    private final String ownDevice = AppConfig.deviceId;

    @Test
    public void firstStartLeadsThroughPrivacyPermissionsAndGuideToMajors() throws Exception {
        // Agreeing to privacy, then to the permission dialog, must end with a device record
        // containing "|1|3.1.6|" in device_info.txt and a launch of the guide, whose start button
        // opens MajorSelect.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(AlertDialog.BUTTON_POSITIVE); // privacy: agree
        AlertDialog permission = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("为了保存题库和识别设备，需要存储和电话权限。", message(permission));
        waitFor(() -> splash.isFinishing() && work("device_info.txt").contains("|1|3.1.6|"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MajorSelect.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyDisagreeOffersTouristModeThatExitsOrGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(AlertDialog.BUTTON_NEGATIVE); // privacy: disagree
        // After exit is chosen in tourist mode, a hint toast shows and the screen finishes 800 ms
        // after the click, not at 799 ms. Privacy stays unagreed.
        long clicked = SystemClock.uptimeMillis();
        AlertDialog tourist = click(AlertDialog.BUTTON_NEGATIVE); // tourist: exit
        assertEquals("同意并继续", tourist.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(app().getString(R.string.privacy_policy_deny_hint), ShadowToast.getTextOfLatestToast());
        idleUntil(clicked + 799);
        assertFalse(splash.isFinishing());
        idleUntil(clicked + 800);
        assertTrue(splash.isFinishing());
        assertFalse(FramePreference.getInstance().isPrivacyAgreed());

        // With ANDROID_ID set, agreeing in tourist mode stores privacy consent, sets deviceId to
        // the asserted value and moves on to the permission prompt.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d");
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(AlertDialog.BUTTON_NEGATIVE);
        click(AlertDialog.BUTTON_POSITIVE); // tourist: agree and go on
        assertTrue(FramePreference.getInstance().isPrivacyAgreed());
        assertEquals("cdel5", AppConfig.deviceId);
        assertEquals("为了保存题库和识别设备，需要存储和电话权限。",
                message((AlertDialog) ShadowAlertDialog.getLatestDialog()));
    }

    @Test
    public void laterStartLogsInSavedUserThroughServerAndAsksStorage() throws Exception {
        agreed();
        // Learn time, major and study time are seeded first, so the server calls after login
        // report them: learn_time.txt gets "1001|4321|", and sync.txt gets a 1001 record with 4
        // followed somewhere by 777.
        AppSettings.getInstance().setLearnTime("1001", 4321);
        AppSettings.getInstance().setMajorId("1");
        AppSettings.getInstance().setStudyTime("101", 777);
        SplashActivity splash = start("1001", "student", "123456", AppConfig.deviceId);
        // The storage prompt appears only after some delay, hence waitFor. Granting and confirming
        // lets the splash screen go to MajorSelect with the saved session.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(app().getString(R.string.permission_storage_update_request_msg),
                message((AlertDialog) ShadowAlertDialog.getLatestDialog()));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MajorSelect.class.getName(), next(splash));
        assertTrue(PageExtra.isLogin());
        assertEquals("1001", PageExtra.getUid());
        assertEquals("student", PageExtra.getAccount());
        waitFor(() -> work("learn_time.txt").contains("1001|4321|")
                && work("sync.txt").matches("(?s).*1001\\|4\\|.*777.*"));
    }

    @Test
    public void refusedLoginsGoOnLoggedOut() throws Exception {
        agreed();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.getInstance().setMajorName("注册会计师");
        // With a saved major name, the logged-out path leads to SubjectChooseActivity. A wrong
        // password, a refused device and a third device each leave the user logged out, and the
        // last two show their own toasts.
        assertEquals(SubjectChooseActivity.class.getName(), next(start("1001", "student", "wrong", "ta-dev-0")));
        assertFalse(PageExtra.isLogin());
        next(start("1001", "student", "123456", "banned01"));
        assertEquals(app().getString(R.string.login_error_device), ShadowToast.getTextOfLatestToast());
        for (String device : new String[]{"ta-dev-1", "ta-dev-2", "ta-dev-3"}) {
            // User 1003 logs in on three devices in turn, and only the third is refused.
            next(start("1003", "third", "333333", device)); // the third device is refused
        }
        assertEquals(app().getString(R.string.login_error_third_device), ShadowToast.getTextOfLatestToast());
        assertFalse(PageExtra.isLogin());
    }

    @Test
    public void withoutNetworkSavedUserLogsInOfflineWithoutVersionCheck() throws Exception {
        agreed();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(false);
        SplashActivity splash = start("1001", "student", "123456", AppConfig.deviceId);
        // Offline, the splash screen has finished before setup returns, and it still logs in the
        // saved user.
        assertTrue(splash.isFinishing()); // at once: no request was waited for
        assertEquals(MajorSelect.class.getName(), next(splash));
        assertTrue(PageExtra.isLogin());
        assertEquals("1001", PageExtra.getUid());
    }

    @After
    public void restoreDevice() {
        AppConfig.deviceId = ownDevice;
    }

    /** A later start: the guide seen, the user saved as LoginActivity saves it, on the device given. */
    private SplashActivity start(String uid, String account, String password, String device) throws Exception {
        AppSettings.getInstance().setVersionCode(316);
        new UserLoader().save(uid, account, CryptoUtil.encrypt(AppConfig.PASSWORD_KEY, password));
        AppSettings.getInstance().setUid(uid);
        // deviceId is static, so this change outlives the test unless restoreDevice runs.
        AppConfig.deviceId = device;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * The looper advances by the gap between the target and the current uptime, so
     * idleUntil(clicked + 800) lands exactly 800 ms after the click, however much time had already
     * passed.
     */
    private static void idleUntil(long uptime) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    /**
     * The launch can follow an asynchronous server reply, so finishing is awaited before the
     * intent is read.
     */
    private String next(SplashActivity splash) throws Exception {
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A missing file gives an empty string, so waitFor conditions can call contains before the
     * server has written the file.
     */
    private static String work(String name) throws Exception {
        File file = new File(serverWork, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
