package com.we.woyaoqiangdan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.http.HttpGetRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs a fresh backend stand-in (stubs/) as a child process for each test and points the app's
 * proxy settings at it; helpers drive the app's own screens and wait for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    private Process server;
    /**
     * Static so the static helpers can read it; synchronized because the drain thread adds while
     * tests read.
     */
    private static final List<String> backendOutput = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startBackend() throws Exception {
        // Same JVM and classpath, so backend.BackendStub is loaded from the test classpath.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        backendOutput.clear();
        server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "backend.BackendStub", "0", "stubs")
                .redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // Blocks until the stub prints its first line, which names the port it listens on.
        String first = output.readLine();
        if (first == null || !first.contains("listening on 127.0.0.1:")) {
            fail("backend stand-in did not start: " + first);
        }
        String port = first.substring(first.lastIndexOf(':') + 1);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // The stub's output must be read continuously, or a full pipe could block it; daemon so it
        // never holds the JVM open.
        Thread drain = new Thread(() -> {
            try {
                output.lines().forEach(line -> {
                    backendOutput.add(line);
                    System.out.println("  [backend] " + line);
                });
            } catch (UncheckedIOException stopped) {
                // the test stopped the server
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /**
     * Not synchronized: only the test thread touches it.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts an activity as the system would; it is destroyed after the test. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Pauses and resumes a launched activity, as leaving it and coming back does. */
    protected static void pauseAndResume(Activity activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** Destroys what the test started, so no screen of it stays subscribed to the event bus. */
    @After
    public void destroyLaunched() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    @After
    public void stopBackend() {
        // Closing the stub ends its output, which makes the drain thread stop.
        server.destroy();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // idle() runs only tasks that are already due; delayed ones need idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // 15 s of wall time, not looper time.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the delayed refresh and load-more tasks (1.5 s) run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitForToast(String text) {
        // Matches the latest toast only, so a toast with the same text left from before counts
        // unless reset.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Grants the permissions the screen asked for, as a user who taps allow. */
    protected static void grantWhatWasAsked(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Discards the activity the screen started while asking, so later checks see only new
        // starts.
        shadowOf(screen).getNextStartedActivity();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String stored(String key) {
        // "data" must match SharedPreferencesTools.SHARED_CONTENT_NAME; a missing key reads as "".
        return context().getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, "");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits for a line of the backend's output that contains the text, and returns it. */
    protected static String backendSaid(String text) {
        String[] found = new String[1];
        waitUntil(() -> {
            synchronized (backendOutput) {
                // Keeps the last match, so smsCode gets the newest code for the number.
                for (String line : backendOutput) {
                    if (line.contains(text)) {
                        found[0] = line;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last code the SMS gateway stand-in "sent" to the number. */
    protected static String smsCode(String mobileNumber) {
        String line = backendSaid("[sms] to " + mobileNumber);
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Logs in through DengLuActivity, as a user would. */
    protected static void login(String mobileNumber, String password) {
        DengLuActivity activity = launch(DengLuActivity.class);
        type(activity, R.id.edt_shuphone, mobileNumber);
        type(activity, R.id.edt_mima, password);
        click(activity, R.id.btn_denglu);
        waitUntil(activity::isFinishing);
    }

    /** The balance the server holds, asked through the app's own request class. */
    protected static int balance() {
        final String[] answer = new String[1];
        // Created on the test thread, which is the main looper here, so waitUntil's idle delivers
        // msg.what (status) and msg.obj (body).
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.what + " " + msg.obj;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("userId", stored("Id"));
        new HttpGetRequest("https://www.service.example/api/user/account", params, handler, false, stored("accessToken"), null).start();
        waitUntil(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith("200 "));
        // Pulls balanceAmount out of the body and truncates it, e.g. "balanceAmount":17.00 gives
        // 17.
        return (int) Double.parseDouble(answer[0].replaceAll(".*\"balanceAmount\":([0-9.]+).*", "$1"));
    }
}
