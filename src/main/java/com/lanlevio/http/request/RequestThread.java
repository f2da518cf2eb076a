/*
 * Carries one request's arguments and, when started, passes them unchanged to
 * HttpClient.performRequest, so the post and the callback both run on this thread rather than on
 * the thread that started it.
 */
package com.lanlevio.http.request;

final class RequestThread extends Thread
{
    final HttpClient httpClient;
    private final RequestParams params;
    private final int type;
    private final String url;
    private final boolean async;
    private final ResponseListener callback;
    
    RequestThread(final HttpClient httpClient, final RequestParams params, final int type, final String url, final boolean async, final ResponseListener callback) {
        this.httpClient = httpClient;
        this.params = params;
        this.type = type;
        this.url = url;
        this.async = async;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        HttpClient.performRequest(this.httpClient, this.params, this.type, this.url, this.async, this.callback);
    }
}
