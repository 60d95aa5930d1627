/*
 * Checks MajorSelect, the major picker, both when its list comes from the server and when it is
 * read back from the data file offline. open() starts the screen with a "type" extra: "设置" when it
 * is reached from settings, and null on a first run. tap() selects a list row, and click() presses
 * a title button and drains the main looper. The shared AppSettings singleton records the chosen
 * position, id and name, and the tests read it back after each action.
 */
package com.obdera.chinaacc.exam.bank;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;
import com.obdera.chinaacc.exam.bank.app.manager.MajorManager;
import com.obdera.chinaacc.exam.bank.app.request.MajorLoader;
import com.obdera.chinaacc.exam.bank.app.ui.MajorSelect;
import com.obdera.chinaacc.exam.bank.app.ui.SubjectChooseActivity;
import com.obdera.chinaacc.exam.bank.app.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MajorSelectTest extends AppTest {

    /**
     * The singleton is read directly, so the assertions see exactly what the screen stored.
     */
    private final AppSettings settings = AppSettings.getInstance();

    private MajorSelect open(String type) {
        return Robolectric.buildActivity(MajorSelect.class,
                new Intent(app(), MajorSelect.class).putExtra("type", type)).setup().get();
    }

    private static ListView list(MajorSelect a) {
        return a.findViewById(R.id.lv_major_select);
    }

    /**
     * A null view is passed, and the position doubles as the row id, so row n is reported with id
     * n.
     */
    private static void tap(MajorSelect a, int position) {
        list(a).performItemClick(null, position, position);
    }

    private static void click(MajorSelect a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickMajorAndGoOn() throws Exception {
        agreed();
        assertTrue(MajorManager.getInstance().getMajorList().isEmpty());
        MajorSelect a = open(null);
        // The adapter appears only once loading completes; MajorManager, empty before, then holds
        // two majors.
        waitFor(() -> list(a).getAdapter() != null);
        assertEquals(2, MajorManager.getInstance().getMajorList().size());
        // On a first run the back arrow is hidden. Tapping row 1 stores position 1 at once, and
        // confirming stores major "2", passes it as "majorEntity" to SubjectChooseActivity and
        // finishes the screen.
        assertEquals(View.GONE, a.findViewById(R.id.public_title_left).getVisibility());
        tap(a, 1);
        assertTrue(((CheckedTextView) list(a).getAdapter().getView(1, null, list(a))).isChecked());
        assertEquals(1, settings.getMajorPosition());
        click(a, R.id.public_right_text);
        assertEquals("2", settings.getMajorId());
        assertEquals("中级会计资格考试辅导", settings.getMajorName());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubjectChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((MajorEntity) next.getSerializableExtra("majorEntity")).getMajorId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineListBackPathsAndFinishBranches() {
        agreed();
        network(false);
        open(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常请稍后再试！", ShadowToast.getTextOfLatestToast());

        // Offline, the server load ends in a toast, so the list is seeded from the data file. The
        // back key and the back arrow both leave the stored position at 0, even though row 1 was
        // tapped before each.
        new MajorLoader(app()).loadFromFile(StorageUtils.getDataFilePath());
        settings.setMajorPosition(0);
        MajorSelect a = open("设置");
        assertEquals(View.VISIBLE, a.findViewById(R.id.public_title_left).getVisibility());
        assertEquals(2, list(a).getAdapter().getCount());
        tap(a, 1);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, settings.getMajorPosition());
        assertTrue(a.isFinishing());
        a = open("设置");
        tap(a, 1);
        click(a, R.id.public_title_left);
        assertEquals(0, settings.getMajorPosition());
        assertTrue(a.isFinishing());

        a = open(null);
        click(a, R.id.public_right_text);
        assertEquals("初级会计资格考试辅导", settings.getMajorName());
        assertNotNull(shadowOf(a).getNextStartedActivity());
        // With progress state 1, confirming only finishes the screen. Nothing starts, and the name
        // "x" is kept, whereas at state 0 confirming stored row 0's name and started the next
        // screen.
        settings.setProgressState(1);
        settings.setMajorName("x");
        a = open(null);
        click(a, R.id.public_right_text);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("x", settings.getMajorName());
    }
}
