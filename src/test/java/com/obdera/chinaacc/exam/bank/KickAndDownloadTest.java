/*
 * Tests the kick broadcast and the download service. A kick for this package, with a user logged
 * in and a screen open, should show a KickDialog carrying the broadcast's message and log out on
 * confirm. The download service should run in the foreground on its own low-importance channel.
 */
package com.obdera.chinaacc.exam.bank;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.ui.AboutActivity;
import com.obdera.chinaacc.exam.bank.app.ui.LoginActivity;
import com.obdera.chinaacc.exam.bank.widget.KickDialog;
import com.obdera.dlconfig.dlutil.DLService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class KickAndDownloadTest extends AppTest {

    @Test
    public void kickShowsMessageAndConfirmLogsOut() throws Exception {
        loggedInWithScreen();
        // The message extra is expected to appear in the dialog unchanged.
        kick(app().getPackageName(), "您的账号已在另一台设备登录");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(KickDialog.class, dialog.getClass());
        assertEquals("您的账号已在另一台设备登录", message(dialog));
        // click also idles the main looper, so the logout and the start of LoginActivity have
        // happened before the assertions.
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PageExtra.isLogin());
        assertNull(PageExtra.getUid());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kickForOtherPackageWithoutUserOrMessageShowsNothing() throws Exception {
        loggedInWithScreen();
        kick("com.other.app", "别处登录");
        kick(app().getPackageName(), null);
        PageExtra.setUid(null);
        kick(app().getPackageName(), "别处登录");
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void downloadServiceRunsInForegroundWithItsChannel() {
        // start is expected to issue a startService for DLService; the service is then created
        // directly so its onCreate can be checked.
        DLService.start(app(), DLService.class);
        assertEquals(DLService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        DLService service = Robolectric.buildService(DLService.class).create().get();
        assertEquals(DLService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(DLService.CHANNEL_ID, shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up through the system service, so onCreate must have registered it
        // with low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(DLService.CHANNEL_ID).getImportance());
    }

    private void loggedInWithScreen() {
        // agreed runs the deferred start-up and the init task, so app state and the database exist
        // before the screen opens.
        agreed();
        PageExtra.setLogin(true);
        PageExtra.setUid("1001");
        // Opens an activity so that one is on screen when the broadcast arrives.
        Robolectric.buildActivity(AboutActivity.class).setup();
    }

    private void kick(String pkg, String msg) {
        // The action and extra keys must match exactly what the receiver reads.
        app().sendBroadcast(new Intent("android.intent.action.BRAOADCAST_ACTION_KICK")
                .putExtra("pakagename", pkg).putExtra("WatchDog_message", msg));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // test looks for a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
