/*
 * Wraps one new Paint whose text size is set to 20.
 */
package ui.graphics;

import android.graphics.Paint;

public final class TextPaintHolder {
	 Paint textPaint;

	public TextPaintHolder() {
		Paint p = new Paint();
		p.setTextSize(20);
		textPaint = p;
	}
	
}
