/*
 * Base presenter that holds a view, paging defaults and an HTTP callback that drives the view's
 * loading state. TSPAsyncCallBack calls the view's httpStart before a request and httpEnd on both
 * response and error, passing the same isShowAlert flag each time. Successful response bodies are
 * turned into T with Gson or returned as the raw string.
 */
package com.torritix.tsp.app.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.weldera.library.base.BaseView;
import com.weldera.library.help.LogHelp;
import com.weldera.library.help.TimeHelp;
import com.weldera.library.okhttp.callback.BaseCallback;
import com.weldera.library.okhttp.request.BaseRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BasePresenterImpl implements BasePresenter {

    private Context mContext = null;
    private BaseView mBaseView = null;

    /**
     * Paging defaults for subclasses that load lists; pages count from 1.
     */
    protected int page = 1; // 默认取第一页
    protected int page_size = 20; // 默认取20个

    public BasePresenterImpl(Context mContext, BaseView mBaseView) {
        // Only the view is required; a null context is accepted.
        if (mBaseView == null) throw new IllegalArgumentException("Constructor's parameters must not be Null");
        this.mContext = mContext;
        this.mBaseView = mBaseView;
    }

    @Override
    public void getData() {

    }

    /**
     * 网络请求回调：按 clazz 或 type 解析响应，都未指定时返回原始字符串
     *
     * @param <T>
     */
    public class TSPAsyncCallBack<T> extends BaseCallback<T> {

        private Type type;
        private Class<T> clazz;
        /**
         * Defaults to true and reaches httpStart and httpEnd unchanged, so start and end agree.
         */
        private boolean isShowAlert = true;

        public TSPAsyncCallBack() {
            super();
        }

        public TSPAsyncCallBack(Class<T> clazz) {
            super();
            this.clazz = clazz;
        }

        public TSPAsyncCallBack(Type type) {
            super();
            this.type = type;
        }

        public TSPAsyncCallBack(Class<T> clazz, boolean isShowAlert) {
            super();
            this.clazz = clazz;
            this.isShowAlert = isShowAlert;
        }

        public TSPAsyncCallBack(boolean isShowAlert) {
            super();
            this.isShowAlert = isShowAlert;
        }

        @Override
        public void onBefore(BaseRequest request) {
            mBaseView.httpStart(isShowAlert);
            LogHelp.d(TimeHelp.getCurrentlyTime());
            super.onBefore(request);
        }

        @Override
        public T parseNetworkResponse(Response response) throws Exception {
            // The body is read once before the status check; a non-successful status returns null.
            String data = response.body().string();
            if (response.isSuccessful()) {
                // With no target, T is expected to be String; the cast is unchecked, so a wrong T
                // fails only where the value is used. clazz wins over type, though no constructor
                // sets both.
                if (clazz == null && type == null) return (T) data;
                if (clazz != null) return new Gson().fromJson(data, clazz);
                if (type != null) return new Gson().fromJson(data, type);
            }
            return null;
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Ends the loading state begun in onBefore.
            mBaseView.httpEnd(isShowAlert);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // The same end call on failure, so the view leaves its loading state on success or
            // error.
            mBaseView.httpEnd(isShowAlert);
            LogHelp.d(TimeHelp.getCurrentlyTime());
            super.onError(isFromCache, call, response, e);
        }
    }
}
