/*
 * Covers smaller screens: the message list with paging from stored and server data, the about and
 * privacy web pages, the theme switch, and the study time counted while a screen is shown. Helpers
 * read a TextView's text and the FAQ list adapter. rows() leaves out position 0 and the load-more
 * footer at the end, so it counts questions only. The tests work through the AppSettings singleton
 * and, for messages, the local QuestionStore.
 */
package com.obdera.chinaacc.exam.bank;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.ui.AboutActivity;
import com.obdera.chinaacc.exam.bank.app.ui.ChangThemeActivity;
import com.obdera.chinaacc.exam.bank.app.ui.MessageListActivity;
import com.obdera.chinaacc.exam.bank.app.ui.PrivacyPolicyWebViewActivity;
import com.obdera.chinaacc.exam.bank.faq.entity.QuestionEntity;
import com.obdera.chinaacc.exam.bank.faq.store.QuestionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    private final AppSettings s = AppSettings.getInstance();

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static ListAdapter list(Activity a) {
        return ((ListView) a.findViewById(R.id.xv_faq_list)).getAdapter();
    }

    /**
     * With no adapter yet the count is 0. Otherwise the header and footer are removed from the
     * adapter count, so an adapter count of 12 gives 10 rows.
     */
    private static int rows(Activity a) {
        return list(a) == null ? 0 : list(a).getCount() - 2;
    }

    @Test
    public void messagesShowStoredThenServerPagesLoadMoreUntilShortPageFailureToastsBackCloses() throws Exception {
        agreed();
        // User 1002 has no messages, so the list stays empty, while user 1001 is served in pages
        // of ten.
        PageExtra.setUid("1002");
        MessageListActivity none = Robolectric.setupActivity(MessageListActivity.class);
        waitFor(() -> list(none) != null);
        assertEquals(0, rows(none));
        PageExtra.setUid("1001");
        MessageListActivity m = Robolectric.setupActivity(MessageListActivity.class);
        QuestionStore store = new QuestionStore(app());
        // Besides filling the list, the first page is written to the store under key "99".
        waitFor(() -> rows(m) == 10);
        assertEquals("期末账项调整指什么？ 等待老师回复 ", texts(list(m).getView(1, null, null)));
        assertEquals(10, store.getQuestions("99").size());
        TextView more = (TextView) list(m).getView(11, null, null);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        waitFor(() -> rows(m) == 20);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> rows(m) == 25);
        assertEquals(25, store.getQuestions("99").size());
        // Items run newest first: position i holds question id 5026 - i. So i=1 gives 5025 and
        // i=25 gives 5001.
        for (int i = 1; i <= 25; i++) {
            assertEquals(String.valueOf(5026 - i), ((QuestionEntity) list(m).getItem(i)).getQuestionId());
        }
        assertTrue(texts(list(m).getView(25, null, null)).startsWith("固定资产折旧从哪个月开始计提？"));
        // The last page has 5 questions, fewer than ten, and it hides the load-more footer.
        assertEquals(View.GONE, more.getVisibility());

        // A new screen shows only the first ten rows, although 25 are stored.
        MessageListActivity again = Robolectric.setupActivity(MessageListActivity.class);
        assertEquals(10, rows(again));
        // With the server down, both load-more and refresh fail. The sleep and idle then allow any
        // second toast to appear, and the count must still be one.
        serverDown(true);
        m.onLoadMore();
        m.onRefresh();
        waitFor(() -> "网络异常 提交失败 请稍后重试 ".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        m.findViewById(R.id.public_title_left).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void aboutAndPrivacyPageWithAppNameTitleAndEmptyUrl() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("关于 版本 3.1.6", text(about, R.id.public_title) + " " + text(about, R.id.version_info));

        // An empty URL starts no activity, and once the looper runs it shows the URL error toast.
        PrivacyPolicyWebViewActivity.start(about, "");
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.urlErrorTip), ShadowToast.getTextOfLatestToast());
        // Each case pairs a URL with the separator expected before the appName parameter: "&" when
        // the URL already has a query, "?" when it has none. After onPageFinished, the title is
        // taken from the WebView history entry.
        String[][] cases = {{"http://h/p?a=1", "&"}, {"http://h/p", "?"}};
        for (String[] c : cases) {
            PrivacyPolicyWebViewActivity.start(about, c[0]);
            Activity page = Robolectric.buildActivity(PrivacyPolicyWebViewActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            WebView web = page.findViewById(R.id.webview);
            assertEquals(c[0] + c[1] + "appName=5Lya6K6h6ICD6K-V6aKY5bqT", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("隐私政策");
            shadowOf(web).getWebViewClient().onPageFinished(web, c[0]);
            assertEquals("隐私政策", text(page, R.id.public_title));
        }
    }

    @Test
    public void themeButtonSwitchesAndStoresModeForNextScreen() {
        // The button toggles between theme_sun, mode 0, and theme_night, mode 1, and stores the
        // mode, so AboutActivity opened afterwards starts in the night theme.
        ChangThemeActivity t = Robolectric.setupActivity(ChangThemeActivity.class);
        assertEquals(R.style.theme_sun, (int) shadowOf(t).callGetThemeResId());
        t.findViewById(R.id.btn).performClick();
        assertEquals(R.style.theme_night, (int) shadowOf(t).callGetThemeResId());
        assertEquals(1, s.getThemeMode());
        assertEquals(R.style.theme_night, (int) shadowOf(Robolectric.setupActivity(AboutActivity.class)).callGetThemeResId());
        t.findViewById(R.id.btn).performClick();
        assertEquals(0, s.getThemeMode());
        assertEquals(R.style.theme_sun, (int) shadowOf(t).callGetThemeResId());
    }

    @Test
    public void timeOnAScreenAddsToTheCurrentSubjectsStudyTime() {
        s.setSubjectId("101");
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).create().start();
        // Each pass resumes, moves the start time 45 seconds back, then pauses. The pause adds the
        // elapsed seconds to subject 101, so the total is 45 after one pass and 90 after two.
        for (long total = 45; total <= 90; total += 45) {
            c.resume();
            s.setStartTime("101", System.currentTimeMillis() - 45000);
            c.pause();
            assertEquals(total, s.getStudyTime("101"));
        }
    }
}
