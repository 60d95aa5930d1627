/*
 * Launch test that finds the launcher activity through the package manager, builds it with setup,
 * and reads the latest dialog. It passes only when the launcher is SplashActivity and the dialog
 * text contains the privacy policy title.
 */
package com.obdera.chinaacc.exam.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the host (Robolectric) starts the manifest's launcher under ModelApplication, as a
 * new user, and this prints what the first screen shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The activity is taken from the manifest's launcher entry, so the test follows whatever
        // the manifest declares.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start and resume, so with privacy not agreed the splash has already
        // asked for its privacy dialog when this returns.
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = message(dialog);
        System.out.println("== " + app().getClass().getSimpleName() + " started " + cls.getSimpleName());
        System.out.println("== screen: " + texts(splash.findViewById(android.R.id.content)));
        System.out.println("== dialog:\n" + text);
        System.out.println("== buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + " / " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("SplashActivity", cls.getSimpleName());
        assertTrue(text.contains("《隐私政策》"));
    }
}
