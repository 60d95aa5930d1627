package stubserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/** Checks the server stand-in's rules over real HTTP. */
public class StubServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private File work;

    @Before
    public void setUp() throws Exception {
        work = tmp.newFolder("work");
        server = StubServer.start(0, new File("stubs/server/data"), work);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void login() throws Exception {
        assertTrue(login("student", "123456", "dev1").matches(".*\"code\":\"0\".*\"uid\":\"1001\".*"));
        assertEquals("-1", code(login("student", "wrong", "dev1")));
        assertEquals("-4", code(login("nobody", "123456", "dev1")));
        assertEquals("-18", code(login("teacher", "654321", "banned01")));
        assertEquals("0", code(login("student", "123456", "dev2")));
        assertEquals("-12", code(login("student", "123456", "dev3")));
        assertEquals("0", code(login("student", "123456", "dev1")));
        String pwd = StubServer.hash("123456");
        assertEquals("-99", code(get("/mobile/member/login.shtm?account=student&passwd=" + pwd
                + "&deviceid=dev1&time=2026-12-18+10%3A00%3A00&pkey=" + StubServer.hash("bad"))));
    }

    @Test
    public void chaptersOfTheSubjectOnly() throws Exception {
        String body = get(signed("/mobile/qzbank/version2.0/getChapterList.shtm?subjectID=102&uid=1001", "102"));
        assertEquals(2, count(body, "\"chapterId\""));
        assertTrue(body.contains("\"chapterId\":\"1021\",\"chapterName\":\"第一章 总论\",\"courseID\":\"5102\","
                + "\"pointCount\":\"2\""));
        assertEquals(0, count(get(signed("/mobile/qzbank/version2.0/getChapterList.shtm?subjectID=999", "999")),
                "chapterId"));
    }

    @Test
    public void countDownDays() throws Exception {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-05-15"));
        String body = get(signed("/mobile/qzbank/version2.0/getCountDownAndQuesStat.shtm?subjectID=101&userID=1001",
                "101"));
        assertTrue(body, body.contains("\"countDown\":\"" + Math.max(0, days) + "\""));
    }

    @Test
    public void questionPages() throws Exception {
        String first = questions("1001", 1, 10), second = questions("1001", 11, 20);
        assertEquals(10, count(first.substring(0, first.indexOf("noanswer")), "questionId"));
        assertTrue(first.indexOf("\"5012\"") < first.indexOf("\"5010\"")); // newest first
        assertEquals(2, count(second, "questionId"));
        assertTrue(second.contains("\"5001\""));
        assertEquals(0, count(questions("1002", 1, 10), "questionId"));
        assertEquals("-1", code(questions("1001", 0, 10)));
    }

    @Test
    public void uploadThenServe() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpURLConnection c = open(signed("/mobile/member/uploadHeadPic.shtm?uid=1001", "1001"));
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(image);
        }
        Matcher m = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(read(c));
        assertTrue(m.find());
        HttpURLConnection img = (HttpURLConnection) new URL(m.group(1)).openConnection();
        assertArrayEquals(image, bytes(img.getInputStream()));
        assertEquals(404, open("/uploads/none.png").getResponseCode());
    }

    @Test
    public void versionFileOverride() throws Exception {
        assertTrue(get("/mobile/version/getVersion.shtm?platform=1").contains("\"versionCode\":316"));
        Files.write(new File(work, "version.txt").toPath(), "317|3.1.7|http://x/a.apk|新版本\n".getBytes("UTF-8"));
        assertTrue(get("/mobile/version/getVersion.shtm?platform=1").contains("\"versionCode\":317"));
    }

    private String login(String account, String password, String device) throws Exception {
        String pwd = StubServer.hash(password);
        return get(signed("/mobile/member/login.shtm?account=" + account + "&passwd=" + pwd + "&deviceid=" + device
                + "&version=3.1.6", account, pwd));
    }

    private String questions(String uid, int begin, int end) throws Exception {
        return get(signed("/mobile/faq/getQuestionList.shtm?uid=" + uid + "&beginNum=" + begin + "&endNum=" + end
                + "&filter=&lastUpdateTime=null", uid));
    }

    private static String signed(String pathAndQuery, String... values) throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return pathAndQuery + "&time=" + URLEncoder.encode(time, "UTF-8")
                + "&pkey=" + StubServer.hash(String.join("", values) + time + "YOUR_SECRET_1");
    }

    private HttpURLConnection open(String pathAndQuery) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + pathAndQuery).openConnection();
    }

    private String get(String pathAndQuery) throws Exception {
        return read(open(pathAndQuery));
    }

    private static String read(HttpURLConnection c) throws Exception {
        assertEquals("application/json; charset=UTF-8", c.getContentType());
        return new String(bytes(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String code(String json) {
        Matcher m = Pattern.compile("\"code\":\"(-?\\d+)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
