/*
 * Runs an HttpRequestTask's blocking execute on a thread of its own.
 */
package com.tencent.spotmobwin.net.http;

final class ConnectThread extends Thread {
    private final HttpRequestTask request;

    ConnectThread(HttpRequestTask request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.execute();
    }
}
