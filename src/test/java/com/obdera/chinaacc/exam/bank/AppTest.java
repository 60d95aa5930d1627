package com.obdera.chinaacc.exam.bank;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.manager.InitTask;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.PropertiesConfig;
import com.obdera.frame.prefs.FramePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the server stand-in on the address of the app's properties asset, and helpers
 * that let the app's own flows run to their end under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final int PORT = 18321;
    protected static File serverWork;
    private static StubServer server;

    /**
     * Each test starts as a fresh install would: the server runs, no session, and the database
     * singleton (which outlives Robolectric's per-test application) is closed and dropped, so the
     * next open copies it anew from the assets.
     */
    @Before
    public void freshStart() throws Exception {
        startServer();
        PageExtra.setLogin(false);
        PageExtra.setUid(null);
        PageExtra.setAccount(null);
        Field db = DatabaseHelper.class.getDeclaredField("database");
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        instance.setAccessible(true);
        SQLiteDatabase open = (SQLiteDatabase) db.get(DatabaseHelper.getInstance());
        if (open != null) {
            open.close();
        }
        instance.set(null, null);
    }

    /** The server stand-in fails every request (the host setting points past it) until set back. */
    protected static void serverDown(boolean down) {
        Properties p = PropertiesConfig.getInstance().getProperties();
        String host = p.getProperty("host").replace("/down", "");
        p.setProperty("host", down ? host + "/down" : host);
    }

    @After
    public void serverBack() {
        serverDown(false);
    }

    protected static synchronized void startServer() throws Exception {
        if (server == null) {
            serverWork = Files.createTempDirectory("stub-server").toFile();
            server = StubServer.start(PORT, new File("stubs/server/data"), serverWork);
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has agreed to the privacy terms earlier: the deferred start-up runs, the database is ready. */
    protected void agreed() {
        FramePreference.getInstance().setPrivacyAgreed(true);
        BaseApplication.getInstance().checkPrivacy();
        new InitTask(app()).run();
    }

    protected void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE / NEGATIVE) of the dialog shown last. */
    protected AlertDialog click(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    protected static String message(AlertDialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    protected void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
