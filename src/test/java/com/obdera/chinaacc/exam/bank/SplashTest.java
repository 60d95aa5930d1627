package com.obdera.chinaacc.exam.bank;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.obdera.chinaacc.exam.bank.app.ui.GuideActivity;
import com.obdera.chinaacc.exam.bank.app.ui.MajorSelect;
import com.obdera.chinaacc.exam.bank.app.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    @Test
    public void firstStartLeadsThroughPrivacyPermissionsAndGuideToMajors() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(AlertDialog.BUTTON_POSITIVE); // privacy: agree
        AlertDialog permission = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("为了保存题库和识别设备，需要存储和电话权限。", message(permission));
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MajorSelect.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
