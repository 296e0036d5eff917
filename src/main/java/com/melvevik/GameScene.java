package com.melvevik;

import ui.graphics.CanvasGraphics;
import ui.graphics.TextPaintHolder;

/**
 * Base of all scenes. Turns each frame's event list into fields, latest event first, then calls
 * update.
 */
public abstract class GameScene {

    public Sprite spriteA, spriteB, spriteC, spriteD, spriteE, spriteF;

    public static TextPaintHolder currentLayer;
    public static TextPaintHolder layerA = new TextPaintHolder();
    public static TextPaintHolder layerB = new TextPaintHolder();
    public static TextPaintHolder layerC = new TextPaintHolder();
    public static int screenW;
    public static int screenH;
    public static int halfW;
    public static int halfH;
    public static CanvasGraphics graphics;
    public boolean leftFirst;// 按下时置为true，松开时置为false

    /**
     * Refreshes the static screen sizes and resets the layer before onEnter, since these statics
     * are shared by every scene.
     */
    public final void enter() {
        screenW = MainCanvas.screenWidth;
        screenH = MainCanvas.screenHeight;
        halfW = screenW / 2;
        halfH = screenH / 2;
        currentLayer = layerA;
        onEnter();
    }

    public abstract void update(int keyCode);

    /**
     * 画图
     *
     * @param g
     * @param arrayOfSprite
     * @param pendingKeyCode 按键值：返回4，菜单82，无按键0
     */
    public final void paintSprites(CanvasGraphics g, Sprite[] arrayOfSprite,
                                   int pendingKeyCode) {
        int n = arrayOfSprite.length - 1;
        graphics = g;
        TextPaintHolder layer = currentLayer;
        CanvasGraphics.reset();

        // Each search scans backward, so the newest event of that type wins. A scan that finds
        // none leaves n at -1 and clears the field.
        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (0 == arrayOfSprite[n].type) {
                spriteA = arrayOfSprite[n];
                // leftFirst is kept across frames; only a down or up changes it.
                leftFirst = true;
                break;
            }
        }
        if (n < 0)
            spriteA = null;
        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (1 == arrayOfSprite[n].type) {
                spriteB = arrayOfSprite[n];
                leftFirst = false;
                break;
            }
        }
        if (n < 0)
            spriteB = null;

        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (2 == arrayOfSprite[n].type) {
                spriteC = arrayOfSprite[n];
                break;
            }
        }
        if (n < 0)
            spriteC = null;

        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (4 == arrayOfSprite[n].type) {
                spriteD = arrayOfSprite[n];
                break;
            }
        }
        if (n < 0)
            spriteD = null;

        int k = 0;
        int m = 0;
        // 每一个把所有的事件，累加到第一个滑动对象中
        spriteE = null;
        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (3 == arrayOfSprite[n].type) {
                k += arrayOfSprite[n].dx;
                m += arrayOfSprite[n].dy;
                spriteE = arrayOfSprite[n];
            }
        }
        if (spriteE != null) {
            spriteE.dx = k;
            spriteE.dy = m;
        }
        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (5 == arrayOfSprite[n].type) {
                spriteF = arrayOfSprite[n];
                break;
            }
        }
        if (n < 0)
            spriteF = null;
        // A tap (type 6) overwrites a long press in spriteF; a frame with no tap keeps the long press.
        for (n = arrayOfSprite.length - 1; n >= 0; n--) {
            if (6 == arrayOfSprite[n].type) {
                spriteF = arrayOfSprite[n];
                break;
            }
        }
        update(pendingKeyCode);
    }

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onDispose();

}
