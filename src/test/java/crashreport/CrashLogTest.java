/*
 * Tests the crash handler and the log uploader against a local LogServer. setUp points both
 * UploadConfig URLs at that server and installs a recording default handler. It also clears the
 * CrashHandler singleton so each test gets a fresh handler. Work that finishes on other threads or
 * on the main looper is checked with await, which polls and idles the looper. tearDown undoes the
 * JVM-wide and static changes.
 */
package crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import crashreport.upload.LogUploader;
import duot.server.LogServer;
import sdk.core.common.base.upload.UploadConfig;
import sdk.core.common.base.util.DataReporter;
import sdk.core.common.base.util.DeviceInfo;
import sdk.core.common.base.util.JsonCodec;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private LogServer server;
    private CrashHandler handler;
    private File logDir;
    private Thread.UncaughtExceptionHandler original;
    /**
     * Collects each throwable the crash handler passes on to the previous default handler.
     */
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the server's files go into a per-test
        // temporary folder.
        server = LogServer.start(0, temp.newFolder("server"));
        UploadConfig.UPLOAD_URL = server.url("/upload");
        UploadConfig.REPORT_URL = server.url("/report");
        // The default handler is JVM-wide, so it is saved here and restored in tearDown.
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before getInstance, because the first test expects the crash to reach passedOn
        // after the handler has logged it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // Without this, getInstance would return the handler from an earlier test along with its
        // listener.
        CrashHandler.INSTANCE = null;
        handler = CrashHandler.getInstance(context);
        logDir = new File(context.getCacheDir(), ".duot_sdk_crash_log");
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
        // The suffix is static, so a setLogSuffix call in one test would otherwise change file
        // names in later tests.
        CrashHandler.crashFileSuffix = "_crash.log";
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s. Each pass also runs main-looper tasks, because
     * callbacks may be posted there. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The uncaught exception goes to the default handler on the dying thread, and join waits for
     * that, so the log exists when the caller looks.
     */
    private void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtExceptionIsLoggedToAFileAndTheListenerThenPassedOn() throws Exception {
        StringBuffer[] heard = new StringBuffer[1];
        handler.logListener = buffer -> heard[0] = buffer;
        crash("boom");
        File[] logs = logDir.listFiles();
        assertEquals(1, logs.length);
        String name = logs[0].getName();
        // The digits in the name are read back as a millisecond timestamp below.
        assertTrue(name, name.matches("error_\\d+_crash\\.log"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), "utf-8");
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        // For "error_42_crash.log", splitting on "_" gives "error", "42" and "crash.log", so index
        // 1 is 42.
        long ts = Long.parseLong(name.split("_")[1]);
        assertTrue(text.contains(DeviceInfo.formatDate(new Date(ts), "yyyy-MM-dd HH:mm:ss")));
        assertEquals(text, heard[0].toString());
        assertEquals("boom", passedOn.get(0).getMessage());

        // After this, names end in "_abc_crash.log". The first log ends in plain "_crash.log", so
        // exactly one file matches.
        handler.setLogSuffix("abc");
        crash("again");
        assertEquals(1, logDir.list((dir, file) -> file.endsWith("_abc_crash.log")).length);
    }

    @Test
    public void crashLogsAreUploadedThenDeletedAndKeptWhenRefused() throws Exception {
        crash("first");
        // An upload to this path fails, and the log file must then be kept.
        UploadConfig.UPLOAD_URL = server.url("/refused");
        handler.uploadCrashLogs();
        // A fixed wait is used because a kept file gives await nothing to wait for; 300 ms leaves
        // the refused upload time to finish.
        Thread.sleep(300);
        assertEquals(1, logDir.list().length);

        UploadConfig.UPLOAD_URL = server.url("/upload");
        // The name is kept so the server's stored copy can be found later.
        String name = logDir.list()[0];
        handler.uploadCrashLogs();
        await(() -> logDir.list().length == 0);
        assertTrue(new File(server.folder, name).length() > 0);
    }

    /**
     * Picks the upload overload from the runtime type of param. The start entry is asserted right
     * after the call, so onStart must run before upload returns. The helper then waits for three
     * entries: start, prepare, and either the reply or the error.
     */
    private List<String> upload(String url, Object param) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        LogUploader.Callback callback = new LogUploader.Callback() {
            public void onStart() { calls.add("start"); }
            public void onPrepare() { calls.add("prepare"); }
            public void onSuccess(String response) { calls.add(response); }
            public void onError(String u, String response, Throwable throwable) { calls.add("error " + throwable.getMessage()); }
        };
        if (param instanceof Map) LogUploader.upload(url, null, (Map<String, String>) param, callback);
        else LogUploader.upload(url, null, (List<Map<String, String>>) param, callback);
        assertEquals("start", calls.get(0));
        await(() -> calls.size() == 3);
        return calls;
    }

    @Test
    public void logUploaderPostsMapsAndListsAndReportsTheDecodedReply() throws Exception {
        List<String> calls = upload(server.url("/log"), Map.of("event", "open"));
        assertEquals("prepare", calls.get(1));
        // The server's reply counts what it received: 1 for a single map.
        assertEquals(1, JsonParser.parseString(calls.get(2)).getAsJsonObject().get("received").getAsInt());
        assertEquals("{\"event\":\"open\"}", server.received.get(0));

        calls = upload(UploadConfig.REPORT_URL, List.of(Map.of("a", "1"), Map.of("a", "2")));
        // A list of two maps counts 2.
        assertEquals(2, JsonParser.parseString(calls.get(2)).getAsJsonObject().get("received").getAsInt());
        String kept = context.getSharedPreferences(DataReporter.PREFS, Context.MODE_PRIVATE).getString(DataReporter.KEY, null);
        // A reply from the report URL is also stored encoded in shared preferences, and decoding
        // it must give the reply text.
        assertEquals(calls.get(2), JsonCodec.decode(kept));

        calls = upload(server.url("/nowhere"), Map.of("event", "open"));
        // An unknown path gives a 404, and the error message starts with the response code.
        assertTrue(calls.get(2), calls.get(2).startsWith("error httpResponseCode:404"));
        assertEquals(2, server.received.size());
    }

    @Test
    public void aServerThatNeverAnswersEndsInAnError() throws Exception {
        // The socket is bound but never accepts, so the connection sits in the backlog and no
        // reply ever comes. The loop allows about 30 s (300 × 100 ms), so the uploader's read
        // timeout must be shorter than that.
        try (ServerSocket silent = new ServerSocket(0)) {
            Throwable[] error = new Throwable[1];
            LogUploader.upload("http://localhost:" + silent.getLocalPort() + "/log", null, Map.of("event", "open"),
                    new LogUploader.Callback() {
                        public void onSuccess(String response) { }
                        public void onError(String u, String response, Throwable throwable) { error[0] = throwable; }
                    });
            for (int i = 0; i < 300 && error[0] == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A timeout is expected, not a refused connection, because the connect itself
            // succeeds.
            assertTrue(error[0] instanceof java.net.SocketTimeoutException);
        }
    }
}
