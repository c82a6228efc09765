/*
 * Collects a url, an optional tag and ordered string parameters, then builds and runs an OkHttp
 * call asynchronously. Subclasses place the parameters through generateRequest. execute adds the
 * common headers, logs when a debug tag is set, and drives a BaseCallback: parsing runs on
 * OkHttp's thread, and success or failure is posted to the main-thread Handler, each followed by
 * onAfter.
 */
package com.weldera.library.okhttp.request;

import com.weldera.library.help.LogHelp;
import com.weldera.library.okhttp.callback.BaseCallback;
import com.weldera.library.okhttp.help.OkHttpHelp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description：请求基类，子类决定参数的发送方式
 */
public abstract class BaseRequest {
    protected final String url;
    protected Object tag;
    /**
     * A repeated key keeps its first position and its last value.
     */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * 按请求方式写入地址和参数
     */
    protected abstract Request.Builder generateRequest(Request.Builder builder);

    /**
     * 异步执行：onBefore 在调用线程，parseNetworkResponse 在后台线程，其余回调在主线程
     */
    public <T> void execute(final BaseCallback<T> callback) {
        final OkHttpHelp okHttpHelp = OkHttpHelp.getInstance();
        // A null tag is allowed; such requests cannot be matched by cancelTag.
        Request.Builder builder = generateRequest(new Request.Builder()).tag(tag);
        for (Map.Entry<String, String> header : okHttpHelp.getCommonHeaders().headersMap.entrySet()) {
            // header replaces any value the subclass set under the same name, so the common
            // headers win.
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        if (okHttpHelp.getDebugTag() != null) {
            LogHelp.d(okHttpHelp.getDebugTag(), request.method() + " " + request.url());
        }
        // onBefore runs synchronously on the caller's thread, before the call is queued.
        callback.onBefore(this);
        okHttpHelp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final T t;
                try {
                    // This runs on OkHttp's thread, so parsing must not touch views.
                    t = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    // On a parse failure the response is closed here to release its connection.
                    // The callback still receives the closed response object.
                    response.close();
                    sendFailResult(callback, call, response, e);
                    return;
                }
                // On success the response is not closed here; it is handed to onResponse and
                // onAfter.
                OkHttpHelp.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false, t, call.request(), response);
                        callback.onAfter(false, t, call, response, null);
                    }
                });
            }
        });
    }

    /**
     * For network failures response is null, so the callback gets only the call and the
     * IOException.
     */
    private static <T> void sendFailResult(final BaseCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpHelp.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }
}
