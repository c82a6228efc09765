package com.torritix.tsp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstStartWithoutUpdateOpensGuide() throws Exception {
        server.enqueue(new MockResponse().setBody("\"\""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST http://dev.api.example:388/api/Cmd/ChkVersionTsp HTTP/1.1", request.getRequestLine());
        assertEquals("ApkVer=1", request.getBody().readUtf8());
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
