/*
 * Draws onto an Android Canvas with one shared Paint and turns anchor flags into Canvas
 * coordinates. drawImage shifts the given point to the bitmap's top-left corner, and drawText
 * shifts y toward the baseline and sets the paint's alignment. Because the paint is shared, color,
 * style and alignment set by one call stay in effect for later calls.
 */
package ui.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public final class CanvasGraphics {
	Canvas canvas;
	Paint paint;

	public final int getClipHeight() {
		android.graphics.Rect r = canvas.getClipBounds();
		return  r.bottom - r.top;
	}

	public final void setColor(int color) {
		// Forces full opacity: 0x00FF0000 becomes 0xFFFF0000, so any alpha passed in is ignored.
		color |= 0xff000000;
		paint.setColor(color);
	}

	/**
	 * Always fills from the origin (0,0), so the rectangle's position comes only from the canvas
	 * transform.
	 */
	public final void fillRect(int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, w, h, paint);
	}

	public final void clipRect(int x, int y, int w, int h) {
		android.graphics.Rect r = new android.graphics.Rect(x,y,x+w,y+h);
		// REPLACE discards the current clip instead of intersecting with it. For x=10, y=5, w=20,
		// h=30, the clip becomes left 10, top 5, right 30, bottom 35.
		canvas.clipRect(r, Region.Op.REPLACE);
	}

	public static final int ANCHOR_DEFAULT = 0;

	public static final int ANCHOR_LEFT = 4;

	public static final int ANCHOR_RIGHT = 8;

	public static final int ANCHOR_HCENTER = 1;

	/**
	 * Same value as ANCHOR_HCENTER, so both names select the same switch cases.
	 */
	public static final int ANCHOR_HCENTER_ALIAS = 1;

	public static final int ANCHOR_VCENTER = 2;

	public static final int ANCHOR_TOP = 16;

	public static final int ANCHOR_BOTTOM = 32;
	public static final int ANCHOR_BASELINE = 64;
	// anchor values are combinations of the ANCHOR_ flags above
	public final void drawImage(BitmapHolder img, int x, int y, int anchor) {
		// Example: a 40x20 bitmap drawn with HCENTER | VCENTER at (100, 50) starts at (80, 40).
		// Anchors not listed, including LEFT | TOP, leave x and y as given. Halving uses integer
		// division, so a 41-pixel width shifts by 20.
		switch (anchor) {
		case ANCHOR_DEFAULT:
			break;
		case ANCHOR_HCENTER | ANCHOR_TOP:
			x -= img.bitmap.getWidth() / 2;
			break;
		case ANCHOR_HCENTER | ANCHOR_VCENTER:
			x -= img.bitmap.getWidth() / 2;
			y -= img.bitmap.getHeight() / 2;
			break;

		case ANCHOR_HCENTER | ANCHOR_BOTTOM:
			x -= img.bitmap.getWidth() / 2;
			y -= img.bitmap.getHeight();
			break;

		case ANCHOR_LEFT | ANCHOR_BOTTOM:
			y -= img.bitmap.getHeight();

			break;
		case ANCHOR_RIGHT | ANCHOR_BOTTOM:
			x -= img.bitmap.getWidth();
			y -= img.bitmap.getHeight();
			break;
		case ANCHOR_LEFT | ANCHOR_VCENTER:
			y -= img.bitmap.getHeight() / 2;
			break;
		case ANCHOR_RIGHT | ANCHOR_VCENTER:
			x -= img.bitmap.getWidth();
			y -= img.bitmap.getHeight() / 2;
			break;

		case ANCHOR_RIGHT | ANCHOR_TOP:
			x -= img.bitmap.getWidth();
			break;
		}

		canvas.drawBitmap(img.bitmap, x, y, paint);
	}
	
	public final void drawText(String text,int x,int y,int anchor){
		// Canvas.drawText uses y as the baseline. TOP and default anchors add the full text size,
		// and VCENTER adds half of it, to approximate a top or centre reference. The default,
		// LEFT | TOP and RIGHT | TOP cases fall through deliberately to set the alignment.
		switch (anchor) {
		case ANCHOR_DEFAULT:
			// With the default text size of 24, y = 10 becomes 34, and the compound assignment
			// truncates the float sum back to int; the VCENTER cases add 12 instead. Anchors not
			// listed change neither y nor the alignment left by an earlier call.
			y += paint.getTextSize();
		case ANCHOR_LEFT | ANCHOR_BASELINE:
			paint.setTextAlign(Paint.Align.LEFT );
			break;
			
		case ANCHOR_HCENTER | ANCHOR_VCENTER:{
			paint.setTextAlign(Paint.Align.CENTER );
			y += paint.getTextSize()/2;
		}
			break;
		case ANCHOR_LEFT | ANCHOR_VCENTER:{
			paint.setTextAlign(Paint.Align.LEFT );
			y += paint.getTextSize()/2;
		}
			break;
		case ANCHOR_LEFT | ANCHOR_TOP:
				y+=paint.getTextSize();
			case ANCHOR_LEFT | ANCHOR_BOTTOM:
				paint.setTextAlign(Paint.Align.LEFT );
				break;
			case ANCHOR_RIGHT | ANCHOR_VCENTER:
			{
				paint.setTextAlign(Paint.Align.RIGHT);
				y += paint.getTextSize()/2;
			}
				break;
			case ANCHOR_RIGHT | ANCHOR_TOP:
					y+=paint.getTextSize();
				case ANCHOR_RIGHT | ANCHOR_BOTTOM:
				case ANCHOR_RIGHT | ANCHOR_BASELINE:{
					paint.setTextAlign(Paint.Align.RIGHT);
				}
					break;
				case ANCHOR_HCENTER | ANCHOR_TOP:
					{
						y += paint.getTextSize();
						paint.setTextAlign(Paint.Align.CENTER);
					}
					break;
				case ANCHOR_HCENTER | ANCHOR_BOTTOM:
				case ANCHOR_HCENTER | ANCHOR_BASELINE:
					paint.setTextAlign(Paint.Align.CENTER);
					break;
		}
		canvas.drawText(text, x, y, paint);
	}
	
	public static void reset() {

	}

	public CanvasGraphics(Canvas canvas) {
		this.canvas = canvas;
		paint = new Paint();
		float textSize = 24;
		paint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics =  paint.getFontMetrics();
		// FontMetrics.top is negative, so descent minus top spans the full glyph height at size
		// 24; the ceiling plus 2 gives lineHeight in whole pixels.
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
		paint.setAntiAlias(true);
	}
	
	public int lineHeight ;

	public final int getClipWidth() {
		android.graphics.Rect r = canvas.getClipBounds();
		return  r.right - r.left;

	}
	
	public final int getClipLeft() {
		return canvas.getClipBounds().left;

	}
	
	public final int getClipTop() {
		return canvas.getClipBounds().top;
	}

}
