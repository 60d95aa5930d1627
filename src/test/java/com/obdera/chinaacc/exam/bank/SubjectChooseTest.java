package com.obdera.chinaacc.exam.bank;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.request.MajorLoader;
import com.obdera.chinaacc.exam.bank.app.ui.SubjectChooseActivity;
import com.obdera.chinaacc.exam.bank.app.utils.DateUtils;
import com.obdera.chinaacc.exam.bank.app.utils.StorageUtils;
import com.obdera.chinaacc.exam.bank.box.ui.ExamBoxActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.update.UpdateManager;
import com.obdera.storage.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubjectChooseTest extends AppTest {

    private final AppSettings settings = AppSettings.getInstance();
    private final String today = DateUtils.format(new Date());

    @Before
    public void majorOne() {
        agreed();
        new MajorLoader(app()).loadFromFile(StorageUtils.getDataFilePath());
        settings.setMajorId("1");
        settings.setMajorName("初级会计资格考试辅导");
    }

    private SubjectChooseActivity open(String lastCheck) {
        AppPreferences.getInstance().putString(UpdateManager.KEY_CHECK_DATE, lastCheck);
        return Robolectric.buildActivity(SubjectChooseActivity.class).setup().get();
    }

    private AlertDialog back(SubjectChooseActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("startExamDialog")).getDialog();
    }

    private static List<AlertDialog> updates() {
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) shown.add((AlertDialog) d);
        return shown;
    }

    @Test
    public void pageWithTwoSubjects() {
        SubjectChooseActivity a = open(today);
        assertEquals("初级会计资格考试辅导", ((TextView) a.findViewById(R.id.public_title)).getText());
        assertEquals("初级会计实务 经济法基础 ", texts(a.findViewById(R.id.subjcet_indicator)));
        assertEquals("101", settings.getSubjectId());
        assertEquals(1, settings.getProgressState());
        ((ViewPager) a.findViewById(R.id.subject_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("102", settings.getSubjectId());
        a.findViewById(R.id.public_title_right).performClick();
        assertEquals(ExamBoxActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        a.findViewById(R.id.subject_pager).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogCancelStaysConfirmAddsLearnTime() {
        SubjectChooseActivity a = open(today);
        PageExtra.setLogin(true);
        settings.setUid("1001");
        PageExtra.setUid("1001");
        settings.setStartLearnTime("1001", settings.getStartLearnTime("1001") - 90000);
        settings.setLearnTime("1001", 600);
        assertEquals("是否关闭应用程序？", message(back(a)));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        back(a);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(690, settings.getLearnTime("1001"), 2);
    }

    @Test
    public void dailyCheckOffersNewerVersionOrRecordsNone() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File version = new File(serverWork, "version.txt");
        Files.write(version.toPath(), "317|3.1.7|http://127.0.0.1:18321/download/bank-3.1.7.apk|新版".getBytes("UTF-8"));
        AtomicInteger checks = new AtomicInteger();
        BaseApplication.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) r -> {
                    if (r.getUrl().contains(UpdateManager.PATH)) checks.incrementAndGet();
                });
        try {
            SubjectChooseActivity a = open("2000-01-01");
            waitFor(() -> checks.get() == 1);
            AlertDialog dialog = updates().get(0);
            assertEquals("新版", message(dialog));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:18321/download/bank-3.1.7.apk", view.getDataString());

            version.delete();
            open("2000-01-01");
            waitFor(() -> checks.get() == 2);
            assertEquals(1, updates().size());
            assertEquals(today, AppPreferences.getInstance().getString(UpdateManager.KEY_CHECK_DATE, null));
        } finally {
            version.delete();
        }
    }
}
