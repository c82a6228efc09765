/*
 * Launches SplashActivity as Android would, from the package's launch intent, and follows the
 * version check it posts to the mock server. An empty JSON string means no update and the app goes
 * on to the guide, or, once the guide was used, to login or main; a URL starts the APK download
 * and then the package install. A failed check or download still lets the app go on.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.activity.splash.SplashActivity;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class SplashActivityTest extends AppTestCase {
    /**
     * Quotes included, because the version check answers with a JSON string.
     */
    private static final String APK_URL = "\"http://dev.api.example:388/apk/tsp.apk\"";

    /**
     * Also asserts that the launcher entry is SplashActivity, so every test starts where a real
     * launch would.
     */
    private SplashActivity startSplash() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torritix.tsp");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        settle();
        return splash;
    }

    @Test
    public void firstStartWithoutUpdateOpensGuide() throws Exception {
        // An empty JSON string means no newer version.
        server.enqueue(new MockResponse().setBody("\"\""));
        SplashActivity splash = startSplash();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST http://dev.api.example:388/api/Cmd/ChkVersionTsp HTTP/1.1", request.getRequestLine());
        // The app sends its version as form field ApkVer, here 1, and asks for JSON.
        assertEquals("ApkVer=1", request.getBody().readUtf8());
        assertEquals("application/json", request.getHeader("Accept"));
        assertEquals(GuideActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void guideMarksAppUsedSoLaterStartsFadeToLoginOrMain() throws Exception {
        // Tapping start on the guide opens login; later splash starts skip the guide, opening
        // login without a token and main once token T is stored.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.button_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide));

        assertEquals(LoginActivity.class.getName(), fadeOfLaterStart());
        SharedPreferencesHelp.put(guide, Constants.SP_LOGIN_TOKEN, "T");
        assertEquals(MainActivity.class.getName(), fadeOfLaterStart());
    }

    private String fadeOfLaterStart() throws Exception {
        server.enqueue(new MockResponse().setBody("\"\""));
        SplashActivity splash = startSplash();
        // Later starts move on only after main-thread time passes, so the clock is advanced two
        // seconds before the next activity is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted(splash);
    }

    @Test
    public void updateDownloadsApkAndStartsItsInstall() throws Exception {
        server.enqueue(new MockResponse().setBody(APK_URL));
        // The second answer is the APK body, 20000 zero bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        // Constants.APK_PATH is fixed when the class loads; each test has its own external storage
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.BASE_PATH).getParent());
        SplashActivity splash = startSplash();
        // The whole body lands in tsp.apk under APK_PATH, and the download dialog reads 100.0%.
        assertEquals(20000, new File(Constants.APK_PATH, "tsp.apk").length());
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("100.0%", ((TextView) download.findViewById(R.id.text_alert_download_progress)).getText().toString());
        Intent install = shadowOf(splash).getNextStartedActivity();
        // The install intent carries the APK MIME type and a URI ending in the file's path under
        // torritix/apk.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/torritix/apk/tsp.apk"));
    }

    @Test
    public void failedDownloadShowsTheErrorAndGoesOn() throws Exception {
        server.enqueue(new MockResponse().setBody(APK_URL));
        // The download gets 404; the dialog prompt shows the error and the app still moves on to
        // the guide.
        server.enqueue(new MockResponse().setResponseCode(404));
        SplashActivity splash = startSplash();
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.text_alert_download_prompt);
        assertEquals("下载出错\n404 Client Error", prompt.getText().toString());
        assertEquals(GuideActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void offlineVersionCheckGoesOn() throws Exception {
        // With the server shut down the version check cannot connect, yet the app still goes on to
        // the guide.
        server.shutdown();
        assertEquals(GuideActivity.class.getName(), nextStarted(startSplash()));
    }
}
