/*
 * Sends JPush broadcasts from inside the test and checks their effect: a custom message becomes a
 * snackbar on the open screen, a registration broadcast stores its id, and an opened notification
 * starts MainActivity on the fault page of the vehicle named in its extra.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Pushes arrive as the broadcasts that JPush's client sends. */
public class PushTest extends AppTestCase {

    @Test
    public void pushMessageShowsOnTheOpenScreen() {
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        screen.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "M").putExtra(JPushInterface.EXTRA_EXTRA, "E"));
        shadowOf(getMainLooper()).idle();
        // The snackbar lists the message, then the extras, each line ending in a newline.
        assertEquals("message : M\nextras : E\n", snackbarText(screen));

        screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Without EXTRA_EXTRA the extras line is left out of the snackbar.
        screen.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "N"));
        // The registration broadcast replaces the stored registration id with its own value, R2.
        screen.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "R2"));
        shadowOf(getMainLooper()).idle();
        assertEquals("message : N\n", snackbarText(screen));
        assertEquals("R2", SharedPreferencesHelp.get(screen, Constants.SP_REGISTRATION_ID, ""));
    }

    @Test
    public void openedNotificationOpensTheFaultPageOfItsVehicle() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesHelp.put(app, Constants.SP_LOGIN_TOKEN, "T");
        // Sent from the application rather than an activity, so the started intent is read from
        // the application's shadow; the vehicle id comes from the JSON in EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"VehicleId\":\"V9\"}"));
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // That intent then builds MainActivity, which with token T gives the fault page for V9.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("http://test.host.example:8077/fault.html?token=T&id=V9", MainActivityTest.loadedUrl(main));
    }
}
