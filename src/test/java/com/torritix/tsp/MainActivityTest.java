/*
 * Checks what MainActivity loads into its WebView and how it reacts to the page, the refresh
 * gesture and the back key. Results are read through Robolectric's WebView shadow, as the last
 * loaded URL and the counts of reload and goBack calls, and the page side is driven by calling the
 * chrome and view clients the activity set on the view.
 */
package com.torritix.tsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

public class MainActivityTest extends AppTestCase {

    /**
     * Shared with PushTest, which checks the page opened by a notification.
     */
    static String loadedUrl(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview_content)).getLastLoadedUrl();
    }

    @Test
    public void loadsIndexOrFaultPageWithTheTokenElseOpensLogin() {
        // With no stored token the activity starts login and finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());

        // With token T and vehicle V stored, a plain start loads index.html with the token only,
        // while isFault true loads fault.html with token and id=V.
        SharedPreferencesHelp.put(RuntimeEnvironment.getApplication(), Constants.SP_LOGIN_TOKEN, "T");
        SharedPreferencesHelp.put(RuntimeEnvironment.getApplication(), Constants.SP_VEHICLE_ID, "V");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://test.host.example:8077/index.html?token=T", loadedUrl(main));
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isFault", true)).setup().get();
        assertEquals("http://test.host.example:8077/fault.html?token=T&id=V", loadedUrl(main));
    }

    @Test
    public void pageTitleProgressRefreshLoginPageAndBack() throws Exception {
        SharedPreferencesHelp.put(RuntimeEnvironment.getApplication(), Constants.SP_LOGIN_TOKEN, "T");
        // Built first so that the exit at the end can be seen to finish this screen too.
        GuideActivity below = Robolectric.buildActivity(GuideActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = main.findViewById(R.id.webview_content);
        ShadowWebView web = shadowOf(webView);
        web.getWebChromeClient().onReceivedTitle(webView, "首页");
        assertEquals("首页", ((TextView) main.findViewById(R.id.text_title)).getText().toString());
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((ProgressBar) main.findViewById(R.id.progress_bar_webview)).getProgress());

        // setRefreshing does not call the refresh listener, so the private mListener is read by
        // reflection and called; a rename of that field in the support library breaks this step.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl_main_web_refresh))).onRefresh();
        assertEquals(1, web.getReloadInvocations());

        // Starting to load a page whose path is login.html sends the user to LoginActivity.
        web.getWebViewClient().onPageStarted(webView, "http://test.host.example:8077/login.html", null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main));

        // While the WebView has history, back steps back in it; another key such as volume-up does
        // not.
        web.setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, web.getGoBackInvocations());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        // Without history the first back shows the press-again snackbar and keeps the screen; the
        // second back finishes this screen and the GuideActivity built below it.
        web.setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("在按一次退出", snackbarText(main));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing() && below.isFinishing());
    }
}
