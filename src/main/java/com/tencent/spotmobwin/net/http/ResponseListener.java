package com.tencent.spotmobwin.net.http;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of an HttpRequestTask.
 * 
 */
public interface ResponseListener {
    /**
     * Called on the request's worker thread, not through callbackHandler.
     */
    void onResponse(HttpResponse response, HttpRequestTask request);
    void onError(int errorCode, HttpRequestTask request);
}
