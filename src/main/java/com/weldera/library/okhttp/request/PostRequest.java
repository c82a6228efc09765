/*
 * Builds a POST whose parameters form a url-encoded form body, in insertion order.
 */
package com.weldera.library.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Description：POST 请求，参数为表单
 */
public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest(Request.Builder builder) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        // With no parameters the body is an empty form, and the request is still sent as a POST.
        return builder.url(url).post(body.build());
    }
}
