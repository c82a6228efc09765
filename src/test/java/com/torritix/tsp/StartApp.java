/*
 * Walks the app screen by screen: it builds the activity named by the current intent, runs its
 * pending work and a three-second delay, acts on the screen, prints what it shows, then takes the
 * activity that screen started as the next intent. The walk ends when nothing is started or the
 * started intent names no component.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.Properties;

/**
 * Example, not a test: starts the app under Robolectric as Android would, against the stand-in
 * server (stubs/TspServer.java) reached through the proxy setting, and prints each screen reached
 * and what it shows. On the guide it taps the button; on the login screen it types -Daccount and
 * -Dpassword and taps login, as a person would. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Properties settings = new Properties();
        // The port comes from the same properties file the server reads, so both agree; the path
        // is relative, so the run must start from the project root.
        try (FileInputStream in = new FileInputStream("stubs/tsp-server.properties")) {
            settings.load(in);
        }
        // The JVM proxy properties send plain-http requests to the local port while the app's URLs
        // keep their own hosts.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", settings.getProperty("port"));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A started intent without a component, such as the install of a downloaded APK, ends the
        // loop and is printed after it.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getSimpleName());
            AppTestCase.settle();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash fade
            // Only the guide and login screens are acted on; login is filled only when -Daccount
            // is given, with the password defaulting to empty.
            if (screen.getSimpleName().equals("GuideActivity")) {
                activity.findViewById(R.id.button_guide_start).performClick();
            } else if (screen.getSimpleName().equals("LoginActivity") && System.getProperty("account") != null) {
                ((TextView) activity.findViewById(R.id.edit_user)).setText(System.getProperty("account"));
                ((TextView) activity.findViewById(R.id.edit_password)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.button_ok).performClick();
                AppTestCase.settle();
            } else if (screen.getSimpleName().equals("MainActivity")) {
                System.out.println("  loads: " + shadowOf((WebView) activity.findViewById(R.id.webview_content)).getLastLoadedUrl());
            }
            if (AppTestCase.snackbarText(activity) != null) {
                System.out.println("  shows: " + AppTestCase.snackbarText(activity));
            }
            // Each screen's next started activity becomes the next intent; null ends the run.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent != null) {
            System.out.println("starts: " + intent); // the APK install of an update
        }
    }
}
