package com.tencent.spotmobwin.model;

import android.content.Context;
import android.os.Handler;

import com.tencent.spotmobwin.net.http.HttpRequestTask;
import com.tencent.spotmobwin.net.http.ResponseListener;

import java.io.InputStream;

import org.apache.http.HttpResponse;

import MobWin.ResActivateApp;
import app.config.SettingResponse;
import app.config.SpotListResponse;
import app.config.SpotSettingResponse;
import app.config.StatusAckResponse;
import app.config.StatusResponse;

/**
 * Decodes each command's answer by its request type and posts the outcome to the request's
 * handler: the decoded response as obj on success, the error code as arg1 on failure. An answer
 * that does not decode, or whose code is not 0, is a failure.
 */
final class SpotActionCallback implements ResponseListener {
	/** Message numbers by request type (1 launch, 2 get, 6 activate, 7 check); 0 posts nothing. */
	private static final int[] SUCCESS = { 0, 3, 5, 0, 0, 0, 1, 25 };
	private static final int[] FAILURE = { 0, 4, 6, 0, 0, 0, 2, 26 };
	final SpotRequester requester;

	SpotActionCallback(SpotRequester requester) {
		this.requester = requester;
	}

	@Override
	public final void onResponse(HttpResponse response, HttpRequestTask request) {
		int code = -1;
		Object res = null;
		try {
			InputStream in = response.getEntity().getContent();
			byte[] body = SpotRequester.readStream(in);
			in.close();
			res = SpotRequester.decodeResponse(body, request.requestType);
			switch (request.requestType) {
			case 1:
				code = ((SettingResponse) res).code;
				break;
			case 2:
				code = ((SpotListResponse) res).code;
				break;
			case 3:
				code = ((StatusAckResponse) res).code;
				break;
			case 4:
				code = ((StatusResponse) res).code;
				break;
			case 6:
				code = ((ResActivateApp) res).code;
				break;
			case 7:
				code = ((SpotSettingResponse) res).code;
				break;
			}
		} catch (Exception e) {
			SpotLog.error("SpotActionCallback", "undecodable answer " + request.url + ": " + e);
		}
		if (code != 0) {
			onError(code, request);
			return;
		}
		SpotLog.verbose("SpotActionCallback", "answer " + request.url + ": " + res);
		Context context = SpotAdModel.getContext();
		if (request.requestType == 2 && context != null) {
			// The launch answer asks for spots again only once the network's reget rate has passed.
			context.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).edit()
					.putLong("LAST_GET_SPOT_TIME", System.currentTimeMillis()).commit();
		}
		post(request, SUCCESS, 0, res);
	}

	@Override
	public final void onError(int errorCode, HttpRequestTask request) {
		SpotLog.error("SpotActionCallback", "failed " + request.url + ": " + errorCode);
		Context context = SpotAdModel.getContext();
		if (request.requestType == 3 && context != null) {
			// Cleared by the next launch answer.
			context.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).edit()
					.putBoolean("REPORTADPLAYDATAFAILED", true).commit();
		}
		post(request, FAILURE, errorCode, null);
	}

	private static void post(HttpRequestTask request, int[] messages, int arg1, Object obj) {
		Handler handler = request.callbackHandler;
		int what = request.requestType < messages.length ? messages[request.requestType] : 0;
		if (handler != null && what != 0) {
			handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
		}
	}
}
