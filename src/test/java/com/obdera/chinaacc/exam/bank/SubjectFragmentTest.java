package com.obdera.chinaacc.exam.bank;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.dao.ChapterDao;
import com.obdera.chinaacc.exam.bank.app.dao.PointDao;
import com.obdera.chinaacc.exam.bank.app.entity.HonofInfo;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.fragment.SubjectFragment;
import com.obdera.chinaacc.exam.bank.app.request.MajorLoader;
import com.obdera.chinaacc.exam.bank.app.ui.LoginActivity;
import com.obdera.chinaacc.exam.bank.app.ui.SubjectChooseActivity;
import com.obdera.chinaacc.exam.bank.app.utils.StorageUtils;
import com.obdera.chinaacc.exam.bank.box.task.HonorTask;
import com.obdera.chinaacc.exam.bank.box.ui.LearnReportActivity;
import com.obdera.chinaacc.exam.bank.exam.ui.DoQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import static android.widget.ExpandableListView.getPackedPositionForChild;
import static android.widget.ExpandableListView.getPackedPositionForGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SubjectFragmentTest extends AppTest {

    private ActivityController<SubjectChooseActivity> c;
    private SubjectChooseActivity a;
    private final AppSettings s = AppSettings.getInstance();

    @Before
    public void major1() {
        agreed();
        new MajorLoader(app()).loadFromFile(StorageUtils.getDataFilePath());
        s.setMajorId("1");
    }

    private SubjectFragment open() {
        c = Robolectric.buildActivity(SubjectChooseActivity.class).setup();
        a = c.get();
        return tab(0);
    }

    private SubjectFragment tab(int i) {
        return (SubjectFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.subject_pager + ":" + i);
    }

    private static ExpandableListView list(SubjectFragment f) {
        return (ExpandableListView) f.getView();
    }

    private static int groups(SubjectFragment f) {
        return list(f).getExpandableListAdapter() == null ? 0 : list(f).getExpandableListAdapter().getGroupCount();
    }

    private static void tap(SubjectFragment f, long packed) {
        list(f).performItemClick(null, list(f).getFlatListPosition(packed), 0);
    }

    private static String text(SubjectFragment f, int id) {
        return String.valueOf(((TextView) f.getView().findViewById(id)).getText());
    }

    private String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chaptersToAPointToPractice() throws Exception {
        SubjectFragment f = open();
        waitFor(() -> groups(f) == 3);
        assertEquals("第一章 会计概述", ChapterDao.getInstance().getChapters("101").get(0).getChapterName());
        PageExtra.setLogin(true);
        PageExtra.setUid("1001");
        tap(f, getPackedPositionForGroup(0));
        waitFor(() -> list(f).getExpandableListAdapter().getChildrenCount(0) == 3);
        assertEquals(3, PointDao.getInstance().getPoints("1011").size());

        tap(f, getPackedPositionForChild(0, 0));
        assertEquals("会计概念、职能和目标", s.getLastName("1001", "101"));
        Intent practice = shadowOf(a).getNextStartedActivity();
        assertEquals(DoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("from_point 10111 101", practice.getStringExtra("key_from_where_doquestion") + " "
                + practice.getStringExtra("pointId") + " " + practice.getStringExtra("subjectID"));
        Robolectric.buildActivity(DoQuestionActivity.class, practice).setup();
        f.getView().findViewById(R.id.keep_do).performClick();
        assertEquals("10111", shadowOf(a).getNextStartedActivity().getStringExtra("pointId"));
        c.recreate();
        a = c.get();
        waitFor(() -> groups(tab(0)) == 3);
    }

    @Test
    public void otherTabsLoadWhenSeenOfflineFromStoreOrRetryPointsFreshFromStore() throws Exception {
        SubjectFragment f = open();
        waitFor(() -> !s.getString("countDownAndQuesStat101", "").isEmpty());
        assertEquals(0, groups(tab(1)) + ChapterDao.getInstance().getChapters("102").size());
        ((ViewPager) a.findViewById(R.id.subject_pager)).setCurrentItem(1);
        waitFor(() -> groups(tab(1)) == 2);

        PageExtra.setLogin(true);
        PageExtra.setUid("1001");
        tap(f, getPackedPositionForGroup(0));
        waitFor(() -> list(f).getExpandableListAdapter().getChildrenCount(0) == 3);
        tap(f, getPackedPositionForGroup(1));
        waitFor(() -> list(f).getExpandableListAdapter().getChildrenCount(1) == 2);
        tap(f, getPackedPositionForGroup(0));
        assertEquals(3, list(f).getExpandableListAdapter().getChildrenCount(0));

        network(false);
        PageExtra.setLogin(false);
        ChapterDao.getInstance().saveChapters("102", new ArrayList<>());
        SubjectFragment g = open();
        assertEquals(3, groups(g));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(g, getPackedPositionForGroup(0));
        assertEquals(LoginActivity.class.getName(), next());
        ((ViewPager) a.findViewById(R.id.subject_pager)).setCurrentItem(1);
        assertEquals("加载失败，是否重试？", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("网络异常，请联网后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerShowsServerOrStoredFiguresHonorAndMarksRowAndRefreshReloads() throws Exception {
        s.setUid("1001");
        PageExtra.setLogin(true);
        PageExtra.setUid("1001");
        s.putString("percent_1001_101", "85");
        HonofInfo[] honors = {null};
        new HonorTask(app(), new HonorTask.HonorListener() {
            public void onSuccess(HonofInfo info) {
                honors[0] = info;
            }

            public void onError() {
            }
        }).execute(null);
        waitFor(() -> honors[0] != null);
        SubjectFragment f = open();
        waitFor(() -> text(f, R.id.tv_txt_weekExamCount).length() > 0);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int week = 0;
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/practice.txt"))) {
            String[] r = line.split("\\|");
            if (line.startsWith("1001|101|") && !LocalDate.parse(r[2]).isBefore(monday)
                    && LocalDate.parse(r[2]).isBefore(monday.plusDays(7))) {
                week += Integer.parseInt(r[3]);
            }
        }
        String days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-05-15")) + "天";
        assertEquals(days + week + "道学霸", text(f, R.id.tv_txt_distanceTime)
                + text(f, R.id.tv_txt_weekExamCount) + text(f, R.id.tv_txt_honorInfo));
        f.getView().findViewById(R.id.rl_marks).performClick();
        assertEquals(LearnReportActivity.class.getName(), next());
        PageExtra.setLogin(false);
        f.getView().findViewById(R.id.rl_marks).performClick();
        assertEquals(LoginActivity.class.getName(), next());

        serverDown(true);
        s.putString("countDownAndQuesStat101", "{\"code\":\"1\",\"countDown\":\"7\",\"weekQuesCount\":3}");
        s.putString("percent_1001_101", "65");
        f.onRefresh();
        assertEquals("小有所成", text(f, R.id.tv_txt_honorInfo));
        waitFor(() -> text(f, R.id.tv_txt_distanceTime).equals("7天"));
        assertEquals("3道", text(f, R.id.tv_txt_weekExamCount));

        serverDown(false);
        ChapterDao.getInstance().saveChapters("101", new ArrayList<>());
        f.onRefresh();
        waitFor(() -> text(f, R.id.tv_txt_distanceTime).equals(days));
        assertEquals(3, ChapterDao.getInstance().getChapters("101").size());
    }
}
