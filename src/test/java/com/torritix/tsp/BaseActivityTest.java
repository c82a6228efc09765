/*
 * Exercises the base activity's dialogs, loading state, back handling, title bar and navigation on
 * the login screen. Each test builds a fully set-up LoginActivity, calls the base methods
 * directly, and checks the visible result or the intent Robolectric recorded.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.weldera.library.base.IAlertCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base activity's dialogs and calls, on the login screen, which has the title bar. */
public class BaseActivityTest extends AppTestCase {

    /**
     * Presses a button on the latest dialog, whether it is a support AlertDialog or a framework
     * one. The main looper is then drained so click handlers and dismissals have run before the
     * next assertion.
     */
    private static void click(int button) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void alertsGiveTheirAnswers() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The callback records each answer as "isOk:text" so the order and content of all three
        // answers can be checked at once.
        final List<String> answers = new ArrayList<>();
        IAlertCallBack callBack = new IAlertCallBack() {
            @Override
            public void alertCallBack(boolean isOk, String text) {
                answers.add(isOk + ":" + text);
            }
        };
        screen.alertShow("标题", "内容", callBack);
        click(DialogInterface.BUTTON_POSITIVE);
        // Null title and message must still show a working dialog.
        screen.alertShow(null, null, callBack);
        click(DialogInterface.BUTTON_NEGATIVE);
        screen.alertEdit("名称", "", callBack);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_alert_show)).setText("abc");
        click(DialogInterface.BUTTON_POSITIVE);
        // Plain alerts report null text, while the edit alert reports what was typed.
        assertEquals(Arrays.asList("true:null", "false:null", "true:abc"), answers);
        assertFalse(screen.isAlertShowing());

        // With no callback, the positive button is hidden and the neutral button closes the
        // dialog.
        screen.alertShow("标题", "内容", null);
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(screen.isAlertShowing());
        // alertPrompt shows a dialog that the neutral button closes.
        screen.alertPrompt("提示内容");
        assertTrue(screen.isAlertShowing());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(screen.isAlertShowing());
    }

    @Test
    public void loadingDialogAndBackClosingItFirst() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // httpStart(true) sets loading and shows a dialog; httpEnd(true) must clear both.
        screen.httpStart(true);
        assertTrue(screen.isLoading() && screen.isAlertShowing());
        screen.httpEnd(true);
        assertFalse(screen.isLoading() || screen.isAlertShowing());

        screen.alertPrompt("提示内容");
        // The first back press only closes the open alert, and the screen keeps running. The
        // second back press finishes it.
        screen.onBackPressed();
        assertFalse(screen.isAlertShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void titleBarAndStartingActivities() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.setTitle("标题");
        assertEquals("标题", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // The right-hand title text becomes visible once set.
        screen.setRightText("保存");
        TextView right = screen.findViewById(R.id.text_title_right);
        assertEquals("保存", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());

        // An unknown class name must start nothing rather than throw.
        screen.startActivity("com.torritix.tsp.NoSuchActivity", null, false);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.startActivity(MainActivity.class.getName(), null, false);
        assertEquals(MainActivity.class.getName(), nextStarted(screen));
        // The request code passed in must reach the recorded result intent unchanged.
        screen.startActivityForResult(GuideActivity.class, 7, null);
        assertEquals(7, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
