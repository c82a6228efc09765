/*
 * Drives LoginActivity under Robolectric: each test builds the screen, types into its fields, taps
 * login and then checks the field errors, the snackbar text, the requests the mock server recorded
 * and the activity started next. Answers are queued on the inherited server in the order the app
 * asks for them: the token call first, then the push-id call. What one login stores in preferences
 * is read back by a screen built afterwards in the same test, which is how the remembered account
 * is checked.
 */
package com.torritix.tsp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

public class LoginActivityTest extends AppTestCase {
    /**
     * Lowercase hex digest that the login request must carry as passwd when 123456 is typed; it is
     * compared with the raw request line, so its case matters.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    /**
     * Builds a fresh screen for every call, with the given launch intent (null gives a plain one).
     * It fills both fields, taps login and calls the shared settle() before returning, so the
     * caller asserts on what the click led to.
     */
    private static LoginActivity typeAndLogin(Intent intent, String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_ok).performClick();
        settle();
        return login;
    }

    /**
     * Needs no server answers. It checks the delete icon against the user field's text, the login
     * button against both fields, the delete icon clearing the user field, the eye icon toggling
     * the password type, and forget-password showing the not-available message.
     */
    @Test
    public void formFollowsItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.edit_user);
        EditText password = login.findViewById(R.id.edit_password);
        View deleteUser = login.findViewById(R.id.image_delete_user);
        View ok = login.findViewById(R.id.button_ok);
        // At the start the user field is empty, so the delete icon is INVISIBLE (not GONE) and
        // login is disabled.
        assertEquals(View.INVISIBLE, deleteUser.getVisibility());
        assertFalse(ok.isEnabled());
        user.setText("demo");
        assertEquals(View.VISIBLE, deleteUser.getVisibility());
        assertFalse(ok.isEnabled());
        password.setText("123456");
        assertTrue(ok.isEnabled());
        deleteUser.performClick();
        assertEquals("", user.getText().toString());
        assertEquals(View.INVISIBLE, deleteUser.getVisibility());
        assertFalse(ok.isEnabled());

        View eye = login.findViewById(R.id.image_show_password);
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        // The second click must give back exactly TEXT with VARIATION_PASSWORD, so the eye toggles
        // between two states and no third one.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        login.findViewById(R.id.text_forget_password).performClick();
        // Queued main-thread work is run before the snackbar text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(login.getString(R.string.function_no), snackbarText(login));
    }

    @Test
    public void invalidFormSetsTheFieldErrorAndSendsNothing() throws Exception {
        // The errors show the order of checks: an empty user flags the user field, an empty
        // password flags the password field, and the five-character 12345 flags the password as
        // invalid, while 123456 and 1234567 reach the server in later tests.
        LoginActivity login = typeAndLogin(null, "", "123456");
        assertEquals(login.getString(R.string.prompt_user), ((EditText) login.findViewById(R.id.edit_user)).getError().toString());
        login = typeAndLogin(null, "demo", "");
        assertEquals(login.getString(R.string.prompt_password), ((EditText) login.findViewById(R.id.edit_password)).getError().toString());
        login = typeAndLogin(null, "demo", "12345");
        assertEquals(login.getString(R.string.error_invalid_password), ((EditText) login.findViewById(R.id.edit_password)).getError().toString());

        // With loading already set, even a valid form is refused with the is-loading message; the
        // request count of zero covers the whole test, so none of the invalid forms sent anything
        // either.
        login.setLoading(true);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.button_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(login.getString(R.string.http_is_loading), snackbarText(login));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void tokenAnswerSendsPushIdSavesLoginAndOpensMain() throws Exception {
        // Two answers are queued: the token JSON for the login call and true for the push-id call.
        server.enqueue(new MockResponse().setBody("{\"userId\":\"7\",\"tokenStr\":\"T\"}"));
        server.enqueue(new MockResponse().setBody("true"));
        // ANDROID_ID is set to D1 first because the second request carries it as deviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "D1");
        // isFault in this launch intent must be passed on to MainActivity, as checked below.
        LoginActivity login = typeAndLogin(new Intent().putExtra("isFault", true), "demo", "123456");
        // passwd is the digest, not the typed text.
        assertEquals("GET http://test.example:8077/data/login/tokenDuration.do?account=demo&passwd=" + MD5_123456 + " HTTP/1.1",
                server.takeRequest().getRequestLine());
        // The push id is read from the app's preferences, not fixed here, because it is generated
        // at run time; it must be non-empty for the second call to go out.
        String pushId = SharedPreferencesHelp.get(login, Constants.SP_REGISTRATION_ID, "");
        assertFalse(pushId.isEmpty());
        // userId 7 and tokenStr T come from the first answer, so this call happens only after the
        // login answer is parsed.
        assertEquals("GET http://test.example:8077/data/RedisDataEdit/editRedisDataOnLogin.do?userId=7&pushId=" + pushId + "&deviceId=D1&tokenStr=T HTTP/1.1",
                server.takeRequest().getRequestLine());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isFault", false));
        assertEquals("T", SharedPreferencesHelp.get(login, Constants.SP_LOGIN_TOKEN, ""));
        // The token is stored as received, while the stored password differs from the typed text;
        // even so, the screen built next refills both fields with demo and 123456.
        assertNotEquals("123456", SharedPreferencesHelp.get(login, Constants.SP_LOGIN_PASSWORD, ""));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", ((EditText) again.findViewById(R.id.edit_user)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void flagOrErrorAnswerShowsAMessage() throws Exception {
        // A 200 answer with Flag 0 shows its Message unchanged; no other screen is started.
        server.enqueue(new MockResponse().setBody("{\"Flag\":\"0\",\"Message\":\"账号或密码错误\"}"));
        // 1234567 has seven characters, so it passes the form check and reaches the server.
        LoginActivity login = typeAndLogin(null, "demo", "1234567");
        assertEquals("账号或密码错误", snackbarText(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A 500 answer shows the app's fixed login-failed text, not anything from the body.
        server.enqueue(new MockResponse().setResponseCode(500));
        login = typeAndLogin(null, "demo", "123456");
        assertEquals("登录失败", snackbarText(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutPushIdTheLoginStops() throws Exception {
        // Only the token answer is queued and the stored registration id is blanked first, so the
        // app must stop after one request with the no-push-id message instead of calling the
        // push-id endpoint.
        server.enqueue(new MockResponse().setBody("{\"userId\":\"7\",\"tokenStr\":\"T\"}"));
        SharedPreferencesHelp.put(RuntimeEnvironment.getApplication(), Constants.SP_REGISTRATION_ID, "");
        LoginActivity login = typeAndLogin(null, "demo", "123456");
        assertEquals("机关推送注册失败，没有得到pushid", snackbarText(login));
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
