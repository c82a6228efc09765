/*
 * Process-wide entry point for HTTP. It owns one OkHttpClient built lazily from a shared builder,
 * the headers added to every request, an optional log tag, and a main-thread Handler through which
 * callbacks are posted. Requests start from get or post, are configured by chaining, and run
 * through BaseRequest.execute, which reads this singleton's client, headers and tag. The timeout
 * setters change the builder and drop the built client, so the next getOkHttpClient rebuilds with
 * the new settings.
 */
package com.weldera.library.okhttp.help;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.weldera.library.okhttp.model.HttpHeaders;
import com.weldera.library.okhttp.request.GetRequest;
import com.weldera.library.okhttp.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Description：okhttp3 异步请求，回调在主线程
 */
public class OkHttpHelp {
    private static Application context;
    private static OkHttpHelp instance;

    /**
     * All callbacks are delivered through this handler, so they run on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private HttpHeaders commonHeaders = new HttpHeaders();
    /**
     * Stays null until debug is called; BaseRequest logs only when it is set.
     */
    private String debugTag;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkHttpHelp getInstance() {
        if (instance == null) {
            instance = new OkHttpHelp();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * 打印请求日志
     */
    public OkHttpHelp debug(String tag) {
        debugTag = tag;
        return this;
    }

    public OkHttpHelp setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        // Calls already made keep the old client; only calls created after the rebuild use the new
        // timeout.
        client = null;
        return this;
    }

    public OkHttpHelp setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkHttpHelp setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /**
     * 每个请求都带上的公共请求头
     */
    public OkHttpHelp addCommonHeaders(HttpHeaders headers) {
        // Replaces the whole header set rather than merging it with the previous one.
        commonHeaders = headers;
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Synchronized so that two threads asking at once cannot build two clients.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /**
     * 取消 tag 的全部请求
     */
    public void cancelTag(Object tag) {
        // Tags are compared with equals against the tag set through BaseRequest.tag, so a null
        // argument throws NullPointerException. Both queued and running calls are checked, because
        // a call still waiting for a dispatcher slot is not yet running.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
