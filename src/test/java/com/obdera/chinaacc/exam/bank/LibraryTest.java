/*
 * Tests library helpers on the Robolectric device: copying, moving in and exporting the database,
 * external storage checks, the device id fallbacks and the app-run list. It also covers URL
 * rewriting and name checks, the site id and secret per host name, and the accuracy and date
 * splitting of exam entities. Each test starts from AppTest's fresh state, so the private database
 * file does not yet exist.
 */
package com.obdera.chinaacc.exam.bank;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdera.app.packageinfo.DeviceIds;
import com.obdera.app.packageinfo.StorageUtils;
import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.chinaacc.exam.bank.exam.entity.AnswerFaultCountChapter;
import com.obdera.chinaacc.exam.bank.exam.entity.AnswerFaultCountPoint;
import com.obdera.chinaacc.exam.bank.exam.entity.QuestionErrorRecord;
import com.obdera.config.HostConfig;
import com.obdera.config.SiteId;
import com.obdera.storage.AppPreferences;
import com.obdera.storage.SiteSecrets;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.obdera.storage.SecUrlRewriter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTest {

    /**
     * Counts the sqlite_master rows with that name; exactly one row means an object of that name,
     * such as a table, exists.
     */
    private static boolean hasTable(SQLiteDatabase db, String table) {
        return db.rawQuery("select name from sqlite_master where name = ?", new String[]{table}).getCount() == 1;
    }

    @Test
    public void databaseIsCopiedFromAssetsMovedInFromStorageAndExported() {
        // AppTest dropped the singleton before this test, so the private copy is absent until the
        // first getDatabase.
        DatabaseHelper helper = DatabaseHelper.getInstance();
        helper.setContext(app());
        File own = new File(app().getFilesDir(), "chinaacc.db");
        assertFalse(own.exists());
        // The first open is expected to copy the asset database into the files dir; the user table
        // shows that the copy carries the asset's schema.
        SQLiteDatabase db = helper.getDatabase();
        assertTrue(own.exists() && db.isOpen() && hasTable(db, "user"));

        // A database left on mounted external storage under chinaacc/db should replace the private
        // one at the next open and then be removed from storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "chinaacc/db");
        dir.mkdirs();
        SQLiteDatabase ext = SQLiteDatabase.openOrCreateDatabase(new File(dir, "chinaacc.db"), null);
        ext.execSQL("create table marker (x)");
        ext.close();
        // Closing the handle makes the next getDatabase open the file again, and at that point the
        // helper looks at external storage.
        db.close();
        db = helper.getDatabase();
        assertTrue(hasTable(db, "marker"));
        assertFalse(new File(dir, "chinaacc.db").exists());

        // Export writes copy.db into the same external directory; equal length is taken as a full
        // copy.
        helper.exportDatabase();
        assertEquals(own.length(), new File(dir, "copy.db").length());
    }

    @Test
    public void storageChecks() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(StorageUtils.isStorageReady() && StorageUtils.isExternalStorageWritable());
        // Removed and read-only storage must each fail both checks.
        for (String state : new String[]{Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED_READ_ONLY}) {
            ShadowEnvironment.setExternalStorageState(state);
            assertFalse(state, StorageUtils.isStorageReady() || StorageUtils.isExternalStorageWritable());
        }
        // Paths that name an external SD card pass, while the emulated primary path does not.
        assertTrue(StorageUtils.isExtSdCardPath("/storage/extSdCard") && StorageUtils.isExtSdCardPath("/mnt/SDCARD2"));
        assertFalse(StorageUtils.isExtSdCardPath("/storage/emulated/0"));
        // An empty path yields 0 MB rather than an error.
        assertEquals(0, StorageUtils.getAvailableSizeMb(""));
        String dir = app().getFilesDir().getAbsolutePath();
        ShadowStatFs.registerStats(dir, 20000, 12800, 12800); // 4 KB blocks: 50 MB is not enough
        // 12800 free blocks of 4096 bytes make 52428800 bytes, exactly 50 MB.
        assertEquals(50, StorageUtils.getAvailableSizeMb(dir));
        assertFalse(StorageUtils.isAvailableDirectory(dir));
        // 13056 blocks of 4096 bytes make 51 MB, and that passes, so the threshold lies just above
        // 50 MB.
        ShadowStatFs.registerStats(dir, 20000, 13056, 13056);
        assertTrue(StorageUtils.isAvailableDirectory(dir));
    }

    @Test
    public void deviceIdTriesTelephonyThenAndroidIdThenMac() {
        Context c = app();
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Without READ_PHONE_STATE the telephony id could not be read for the first round.
        grant(Manifest.permission.READ_PHONE_STATE);
        String[][] expected = {{"861234567890123", "DeviceId"}, {"a1b2c3d4e5f60718", "AndroidId"},
                {"12:34:56:78:9a:bc", "MacId"}};
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                // The second round replaces the telephony id; the reader is expected to fall back
                // to the Android id and record AndroidId as the source.
                shadowOf(tm).setDeviceId("000000000000000");
            } else if (i == 2) {
                // The third round sets the Android id to the text "null"; that should also be
                // passed over, leaving the Wi-Fi MAC address.
                Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "null");
            }
            assertEquals(expected[i][0], DeviceIds.readDeviceIdFromDevice(c));
            // Each read is expected to store which source won, read back through getMidType.
            assertEquals(expected[i][1], AppPreferences.getInstance().getMidType());
        }
    }

    @Test
    public void appRunListAppendsAndResets() {
        AppPreferences p = AppPreferences.getInstance();
        // An empty entry adds nothing and leaves the list empty.
        p.addAppRun("");
        assertEquals("", p.getAppRun());
        p.addAppRun("a");
        p.addAppRun("b");
        assertEquals("a,b", p.getAppRun());
        // A null entry clears the list.
        p.addAppRun(null);
        assertEquals("", p.getAppRun());
        // After an entry of 32769 characters and one more entry the list reads empty, so an
        // over-long list is reset rather than kept.
        p.addAppRun(new String(new char[32769]).replace('\0', 'x'));
        p.addAppRun("c");
        assertEquals("", p.getAppRun());
    }

    @Test
    public void urlRewritingAndNameChecks() {
        String sec = "http://a.example/sec/x";
        // The /sec/ path segment becomes /ssec/; null gives an empty string.
        assertEquals("http://a.example/ssec/x", toSsecUrl(sec));
        assertEquals("", toSsecUrl(null));
        // The two rewrite forms take the host and the URL in opposite orders and give the same
        // result; rewriteHostSec keeps the original host.
        assertEquals("http://b.example/ssec/x", rewriteSecHost("b.example", sec));
        assertEquals("http://b.example/ssec/x", rewriteSecUrl(sec, "b.example"));
        assertEquals("http://a.example/ssec/x", rewriteHostSec(sec));
        // The concatenation is empty only if each of the three non-URL inputs gives an empty
        // string.
        assertEquals("", rewriteSecHost("b.example", "no url") + rewriteSecUrl("x", "b") + rewriteHostSec("x"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("n", "2");
        params.put("t", "a&b=#中");
        // Parameters keep map order, values are percent-encoded as UTF-8 bytes, and a space
        // becomes %20 rather than +.
        assertEquals("http://a.example/p?q=a%20b&n=2&t=a%26b%3D%23%E4%B8%AD", buildUrlWithParams("http://a.example/p", params));
        // When the base already has a query, the new parameters are joined after it with &.
        assertTrue(buildUrlWithParams("http://a.example/p?v=1", params).startsWith("http://a.example/p?v=1&q="));
        // A null map or a null base gives null, not a partial URL.
        assertNull(buildUrlWithParams("http://a.example/p", null));
        assertNull(buildUrlWithParams(null, params));
        // stu_01 passes the username check while abc and ab-cd fail; a two-character Chinese name
        // passes, while one character or a trailing Latin letter fails.
        assertTrue(isValidUsername("stu_01") && isChineseName("张三"));
        assertFalse(isValidUsername("abc") || isValidUsername("ab-cd") || isChineseName("张") || isChineseName("张三a"));
    }

    @Test
    public void siteIdAndSecretFollowTheHostName() {
        // Each row holds a host name, the expected site id and the expected secret; itatedu and
        // chinaacc share site 1 and the same secret.
        String[][] cases = {{"med66", "5", "YOUR_SECRET_4"}, {"chinalawedu", "2", "YOUR_SECRET_2"},
                {"zikao365", "3", "YOUR_SECRET_3"}, {"itatedu", "1", "YOUR_SECRET_1"}, {"chinaacc", "1", "YOUR_SECRET_1"}};
        try {
            for (String[] c : cases) {
                HostConfig.setHostName(c[0]);
                // The host name is the assertion message, so a failure names its case.
                assertEquals(c[0], c[1] + c[2], SiteId.getSiteId() + SiteSecrets.getSecret());
            }
        } finally {
            // Restores the host name the other tests run with, even when an assertion above
            // failed.
            HostConfig.setHostName("chinaacc");
        }
    }

    @Test
    public void accuracyAndDateSplit() {
        AnswerFaultCountChapter chapter = new AnswerFaultCountChapter();
        chapter.setQuestionCount(9);
        chapter.setQuestionSucCount(7);
        // The preset text is expected to be replaced by a value computed from the counts.
        chapter.setQuestionAccuracy("0%");
        AnswerFaultCountPoint point = new AnswerFaultCountPoint();
        point.setPointQuestionCount(9);
        point.setPointQuestionSucCount(7);
        // 7 of 9 correct is 77.777…%, shown rounded to one decimal as 77.8% by both entities.
        assertEquals("77.8% 77.8%", chapter.getQuestionAccuracy() + " " + point.getPointQuestionAccuracy());

        QuestionErrorRecord r = new QuestionErrorRecord();
        // A value with a space between date and time splits into a date part and a time part.
        r.setCreateTime("2020-01-02 10:30");
        assertEquals("2020-01-02|10:30", r.getDataVale() + "|" + r.getTimeVale());
        r.setCreateTime("2020-01-03");
        r.setCreateTime(null);
        // Neither a value without a time nor null changes the earlier split.
        assertEquals("2020-01-02|10:30", r.getDataVale() + "|" + r.getTimeVale());
    }
}
