/*
 * Base for the request callbacks that BaseRequest.execute drives. The response is parsed off the
 * main thread, then success or failure is reported, and onAfter always follows either one. T is
 * the parsed result type. Only parsing and the success handler must be written; the other hooks do
 * nothing by default.
 */
package com.weldera.library.okhttp.callback;

import android.support.annotation.Nullable;

import com.weldera.library.okhttp.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description：请求回调。onBefore → parseNetworkResponse(后台线程) → onResponse 或 onError → onAfter
 */
public abstract class BaseCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /**
     * 解析响应，在后台线程；抛出异常转到 onError
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * isFromCache is false for every call made through BaseRequest.
     */
    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    /**
     * response is null when the request failed before any response arrived, and set when parsing
     * threw.
     */
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    /**
     * t is null on the failure path and set on success.
     */
    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    /**
     * 下载进度，progress 为 0..1，networkSpeed 为 字节/秒
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
