/*
 * Wraps an Android Bitmap decoded from the app's assets, which it reaches through
 * MainMIDlet.resources; a failed open leaves the wrapped bitmap null instead of throwing. recycle
 * frees the bitmap's pixels, and calling it again or on a null bitmap does nothing.
 */
package ui.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvevik.MainMIDlet;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapHolder {
	Bitmap bitmap;
	private BitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static BitmapHolder loadAsset(String resName) {
		Bitmap bitmap = readAssetBitmap(resName);
		return new BitmapHolder(bitmap);
	}

	private static Bitmap readAssetBitmap(String resName) {
		AssetManager am = MainMIDlet.resources.getAssets();
		Bitmap bitmap = null;
		try {
			InputStream is = am.open(resName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bitmap;
	}
	
	public final void recycle(){
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
