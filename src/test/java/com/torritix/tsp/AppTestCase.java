/*
 * Base for Robolectric tests that need HTTP. Each test gets a fresh MockWebServer, and the helpers
 * wait for pending calls, read the last started activity and find the snackbar text.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.weldera.library.okhttp.help.OkHttpHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's hosts reach a MockWebServer through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // OkHttp's default proxy selector reads these properties, so plain-http requests to any
        // host go to the mock server. The properties stay set after shutdown, and the next test
        // replaces them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until no HTTP call is left, so every callback has run. */
    protected static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpHelp.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 1000; i++) {
            // Idleness is sampled before draining the looper, because OkHttp posts a call's
            // callback before the dispatcher counts the call as finished. A call seen as finished
            // beforehand has its posts run by this drain, and the second check catches calls a
            // callback has just started. With 1000 rounds of 10 ms, the wait gives up after about
            // 10 seconds.
            boolean idle = dispatcher.runningCallsCount() == 0;
            shadowOf(getMainLooper()).idle();
            if (idle && dispatcher.runningCallsCount() == 0) return;
            Thread.sleep(10);
        }
        throw new AssertionError("HTTP calls did not finish");
    }

    /** The class name of the activity that the activity started last. */
    protected static String nextStarted(Activity activity) {
        // Reading removes the intent from Robolectric's record of started activities. With none
        // started, this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the snackbar that toastShow put on the screen, or null. */
    protected static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // The lookup searches the whole decor view, because a snackbar attaches to the window
        // rather than to the content layout.
        return text == null ? null : text.getText().toString();
    }
}
