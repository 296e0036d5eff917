package com.tencent.spotmobwin.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.spotmobwin.net.http.HttpRequestTask;
import com.tencent.spotmobwin.net.http.ResponseListener;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Saves a downloaded image under MiscUtils.toFileName(url, transform) for each transform its
 * download mode needs, as SpotAdModel.prepareSpot names the files, then posts the image to the
 * handler with the URL as data "url": 15 for a toolbar image (mode 0), 23 for a spot's vertical
 * image (modes 7, 9), 24 for its horizontal one (modes 8, 10). A download that fails or does not
 * decode posts a null image, so the spot is not stored.
 */
final class RotateImageCallback implements ResponseListener {
	final SpotRequester requester;
	private final int mode;
	private final Context context;
	private final Handler handler;

	RotateImageCallback(SpotRequester requester, int mode, Context context, Handler handler) {
		this.requester = requester;
		this.mode = mode;
		this.context = context;
		this.handler = handler;
	}

	/** The transforms of SpotRequester.transformImage saved for each download mode. */
	private int[] transforms() {
		switch (mode) {
		case 7:
		case 8:
			return new int[] { 1 };
		case 9:
			return new int[] { 1, 3 };
		case 10:
			return new int[] { 2, 1 };
		default:
			return new int[] { 0 };
		}
	}

	@Override
	public final void onResponse(HttpResponse response, HttpRequestTask request) {
		Bitmap bitmap = null;
		try {
			InputStream in = response.getEntity().getContent();
			byte[] body = SpotRequester.readStream(in);
			in.close();
			bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
			if (bitmap != null) {
				for (int t : transforms()) {
					SpotFileHelper.saveBitmap(MiscUtils.toFileName(request.url, t),
							SpotRequester.transformImage(body, t, context), context);
				}
			}
		} catch (Exception e) {
			SpotLog.error("RotateImageCallback", request.url + ": " + e);
			bitmap = null;
		}
		post(request.url, bitmap);
	}

	@Override
	public final void onError(int errorCode, HttpRequestTask request) {
		SpotLog.error("RotateImageCallback", request.url + " failed: " + errorCode);
		post(request.url, null);
	}

	private void post(String url, Bitmap bitmap) {
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(mode == 0 ? 15 : (mode == 7 || mode == 9) ? 23 : 24,
				bitmap);
		Bundle data = new Bundle();
		data.putString("url", url);
		message.setData(data);
		handler.sendMessage(message);
	}
}
