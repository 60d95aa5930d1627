package com.obdera.chinaacc.exam.bank;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.app.manager.InitTask;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.prefs.FramePreference;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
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
