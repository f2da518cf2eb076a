/*
 * Holds one shared client with a context and connect and read timeouts of 10000 and 30000, and
 * performs form posts for RequestThread. performRequest copies the parameters into key order, then
 * uses a multipart upload when files are attached, an encoded byte body otherwise, or a plain post
 * without these timeouts when async is false, and reports the outcome to the callback.
 */
package com.lanlevio.http.request;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public final class HttpClient {
    private static HttpClient instance;
    Context context;
    int connectTimeout;
    int readTimeout;

    private HttpClient() {
        this.connectTimeout = 10000;
        this.readTimeout = 30000;
    }

    public static HttpClient getInstance(final Context context) {
        // The context is stored only when the instance is first created; contexts passed on later
        // calls are ignored.
        if (HttpClient.instance == null) {
            (HttpClient.instance = new HttpClient()).context = context;
        }
        return HttpClient.instance;
    }

    private static Map toSortedMap(final RequestParams requestParams) {
        final TreeMap treeMap = new TreeMap();
        final Map params = requestParams.getParams();
        if (params != null) {
            for (final Object item : params.entrySet()) {
                final Map.Entry entry = (Map.Entry) item;
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException; the TreeMap orders keys, e.g. {b=2, a=1} is read back as
                // a=1, b=2. A null parameter map gives an empty map.
                treeMap.put((String) entry.getKey(), (String) entry.getValue());
            }
            return treeMap;
        }
        return treeMap;
    }

    // Runs the request on the calling thread; the callback gets the response or a failure.
    static void performRequest(final HttpClient httpClient, final RequestParams params, final int type, final String url, final boolean async, final ResponseListener callback) {
        if (async) {
            try {
                final Context context = httpClient.context;
                final Map sortedMap = toSortedMap(params);
                final Map fileParams = params.getFileParams();
                final int connectTimeout = httpClient.connectTimeout;
                final int readTimeout = httpClient.readTimeout;
                String response;
                if (fileParams != null && !fileParams.isEmpty()) {
                    response = HttpUtils.postMultipart(url, sortedMap, fileParams, "UTF-8", connectTimeout, readTimeout);
                }
                else {
                    final String encoded = HttpUtils.encodeParams(sortedMap, "UTF-8");
                    // A null encoding is sent as an empty body.
                    response = HttpUtils.postBytes(url, encoded != null ? encoded.getBytes("UTF-8") : new byte[0], connectTimeout, readTimeout);
                }
                if (callback != null) {
                    callback.onSuccess(response, type);
                }
                // Returning here skips the failure callback; any exception in this block,
                // including one thrown by onSuccess itself, is swallowed and falls through to
                // onFailure.
                return;
            }
            catch (Exception ex) {}
        }
        else {
            try {
                final Context context = httpClient.context;
                final String response = HttpUtils.post(url, toSortedMap(params), "UTF-8");
                if (callback != null) {
                    callback.onSuccess(response, type);
                }
                return;
            }
            catch (Exception ex) {}
        }
        // Reached only after an exception in either branch.
        if (callback != null) {
            callback.onFailure();
        }
    }
}
