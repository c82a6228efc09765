/*
 * Ordered header name-value pairs. A repeated name keeps its first position but takes the new
 * value.
 */
package com.weldera.library.okhttp.model;

import java.util.LinkedHashMap;

/**
 * Description：请求头
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String name, String value) {
        headersMap.put(name, value);
    }
}
