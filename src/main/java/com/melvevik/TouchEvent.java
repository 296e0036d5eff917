/*
 * One input event in logical coordinates. The constructor multiplies the position and deltas by
 * the static scale from setScreenSize, then truncates to int; with scale 0.6667, x 720 becomes
 * 480.
 */
package com.melvevik;

public final class TouchEvent {
	int type;// 类型
	int x;
	int y;
	int dx;
	int dy;
	public static float scale;// 缩放比例

	public TouchEvent(int i, float fx, float fy, float fdx, float fdy) {
		type = i;
		x = (int) (scale * fx);
		y = (int) (scale * fy);
		dx = (int) (scale * fdx);
		dy = (int) (scale * fdy);
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getDx() {
		return dx;
	}

}
