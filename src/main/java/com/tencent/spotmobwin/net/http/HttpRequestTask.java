/*
 * Builds and sends one GET or POST with an octet-stream body and hands the outcome to a
 * ResponseListener. The static execute starts a ConnectThread, whose run calls the instance
 * execute, so the network work and the listener callbacks for a task started that way happen on
 * that new thread. The instance execute rejects a URI that failed to parse or whose scheme does
 * not start with http, creates a fresh client for the attempt, and routes a 200 or 206 to
 * onResponse and any other status or thrown error to onError.
 */
package com.tencent.spotmobwin.net.http;

import android.os.Handler;

import com.tencent.spotmobwin.model.SpotLog;
import com.tencent.spotmobwin.device.DeviceInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Sends one HTTP request on a background thread and reports the result to a listener.
 * 
 */
public final class HttpRequestTask {
    private ResponseListener listener = null;
    private int retryCount = 0;
    /**
     * Checked before the request is built and again after the response arrives; once set, execute
     * returns without calling the listener.
     */
    public boolean cancelled = false;
    public String url = "";
    private boolean isPost = true;
    private byte[] body = null;
    public int requestType = 0;
    public Handler callbackHandler = null;
    HttpPost postRequest = null;
    HttpGet getRequest = null;
    private Map headers = new HashMap();
    private URI uri = null;

    /**
     * A malformed url leaves uri null, which execute later reports as error 520224 instead of
     * throwing; a null url makes the URI constructor throw NullPointerException, which is not
     * caught here.
     */
    public HttpRequestTask(String url, boolean isPost, int requestType, byte[] body, ResponseListener listener, Handler callbackHandler) {
        this.url = url;
        this.isPost = isPost;
        this.requestType = requestType;
        this.body = body;
        this.listener = listener;
        this.callbackHandler = callbackHandler;
        try {
            this.uri = new URI(this.url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; a null task is ignored and gets no callback.
     */
    public static void execute(HttpRequestTask request) {
        if (request != null) {
            new ConnectThread(request).start();
        }
    }

    public final void execute() {
        if (!this.cancelled) {
            URI target = this.uri;
            // Any scheme starting with "http" passes, so both http and https are accepted;
            // anything else fails before a client is created.
            if (target == null || target.getScheme() == null || !target.getScheme().startsWith("http")) {
                if (this.listener != null) {
                    this.listener.onError(520224, this);
                }
            } else {
                HttpClient client = null;
                HttpResponse response = null;
                // retryCount starts at 0 and is only incremented after a failed attempt, so the
                // body runs at most once per task, and a second call to execute on the same task
                // skips it.
                while (this.retryCount <= 0) {
                    try {
                        BasicHttpParams params = new BasicHttpParams();
                        // Connect and read timeouts are 1.5 s each, so a slow network ends in the
                        // catch blocks instead of holding the thread for long.
                        HttpConnectionParams.setConnectionTimeout(params, 1500);
                        HttpConnectionParams.setSoTimeout(params, 1500);
                        HttpConnectionParams.setSocketBufferSize(params, 4096);
                        HttpClientParams.setRedirecting(params, true);
                        client = new DefaultHttpClient(params);
                        SpotLog.verbose("Network", "Network" + DeviceInfo.networkType);
                        // For these three DeviceInfo.networkType values the request goes through a
                        // fixed HTTP proxy on port 80 instead of connecting directly.
                        if (DeviceInfo.networkType == 7 || DeviceInfo.networkType == 3 || DeviceInfo.networkType == 5) {
                            HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                            client.getParams().setParameter("http.route.default-proxy", proxy);
                        }
                        if (this.cancelled) {
                            return;
                        }
                        if (this.isPost) {
                            this.postRequest = new HttpPost();
                            this.postRequest.setURI(this.uri);
                            this.postRequest.addHeader("Content-Type", "application/octet-stream");
                            if (this.body != null && this.body.length > 0) {
                                this.postRequest.setEntity(new ByteArrayEntity(this.body));
                            }
                        } else {
                            this.getRequest = new HttpGet();
                            this.getRequest.setURI(this.uri);
                            this.getRequest.addHeader("Content-Type", "application/octet-stream");
                        }
                        // Extra headers are added after the fixed Content-Type, and addHeader
                        // appends, so a Content-Type entry here yields a second header rather than
                        // replacing the first.
                        if (this.headers.size() > 0) {
                            for (String headerName : (Set<String>) this.headers.keySet()) {
                                if (this.isPost) {
                                    this.postRequest.addHeader(headerName, (String) this.headers.get(headerName));
                                } else {
                                    this.getRequest.addHeader(headerName, (String) this.headers.get(headerName));
                                }
                            }
                        }
                        BasicHttpContext localContext = new BasicHttpContext();
                        if (this.isPost) {
                            SpotLog.error("HttpTask", "httpSend " + Thread.currentThread().getName() + "URL:" + this.postRequest.getURI());
                            response = client.execute(this.postRequest, localContext);
                        } else {
                            SpotLog.error("HttpTask", "httpSend " + Thread.currentThread().getName() + "URL:" + this.getRequest.getURI());
                            response = client.execute(this.getRequest, localContext);
                        }
                        // A cancel during the request discards the response without a callback;
                        // the finally block still shuts the client down.
                        if (this.cancelled) {
                            return;
                        }
                        int statusCode = response.getStatusLine().getStatusCode();
                        // Only 200 and 206 count as success; for any other status the raw HTTP
                        // code goes to onError, so listeners receive HTTP codes and the internal
                        // codes through the same parameter.
                        if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
                            if (this.isPost) {
                                this.postRequest.abort();
                            } else {
                                this.getRequest.abort();
                            }
                            if (this.listener != null) {
                                this.listener.onError(statusCode, this);
                                SpotLog.error("HttpTask", "errer. status=" + statusCode);
                            }
                            return;
                        }
                        if (this.cancelled) {
                            return;
                        }
                        if (this.listener != null) {
                            // The finally block shuts down the connection manager right after this
                            // call returns, so the listener must read the response entity inside
                            // onResponse.
                            this.listener.onResponse(response, this);
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (this.listener != null && this.retryCount >= 0) {
                            this.listener.onError(520240, this);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (this.listener != null && this.retryCount >= 0) {
                            this.listener.onError(520208, this);
                        }
                    } finally {
                        // the client is released on every path, including returns
                        if (client != null) {
                            client.getConnectionManager().shutdown();
                            client = null;
                        }
                    }
                    response = null;
                    this.retryCount++;
                }
            }
        }
    }
}
