/*
 * First scene. Each frame it clears the screen to white and draws image 10 centered. From frame 60
 * on, about two seconds at 33 ms per frame, it asks for scene 1. Disposing it releases media
 * through Media.releaseAll.
 */
package com.melvevik;

import com.app.game.Media;
import ui.graphics.BitmapHolder;
import ui.graphics.CanvasGraphics;

public final class SplashScene extends GameScene {

	private int frameCounter = 0;
	private int state = 0;
	public BitmapHolder currentImage, cachedImage;

	public final void update(int pendingKeyCode) {
		frameCounter++;
		graphics.clipRect(0, 0, screenW, screenH);
		graphics.setColor(0xffffff);// 白色
		graphics.fillRect(screenW, screenH);
		switch (state) {
		case 0:
			currentImage = Media.getImage(10);
			graphics.drawImage(currentImage, screenW / 2, screenH / 2,
					CanvasGraphics.ANCHOR_HCENTER_ALIAS
							| CanvasGraphics.ANCHOR_VCENTER);
			// The request repeats on every frame from 60 on until renderFrame applies it at the
			// start of the next frame.
			if (frameCounter >= 60) {
				// 进入游戏
				MainCanvas.getInstance().setNextScene(1);
			}
			break;
		case 1:
			if (currentImage == null) {
				currentImage = Media.getImage(1);
				cachedImage = Media.getImage(10);
			}
			graphics.drawImage(currentImage, 0, 0, 0);
			break;
		}
	}

	public final void onEnter() {

	}

	public final void onPause() {

	}

	public final void onExit() {

	}

	public final void onDispose() {
		Media.releaseAll();
	}
}
