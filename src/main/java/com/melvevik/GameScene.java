/*
 * Base class for a game screen. enter copies the canvas's logical size into static fields and
 * resets the layer before onEnter runs. Each frame, paintFrame stores the graphics in a static
 * field and reduces the frame's events to at most one per kind, then calls update with the pending
 * key code. Subclasses draw through the static graphics and read the event fields inside update.
 * The static size, layer and graphics fields belong to the class, so every scene sees the same
 * values.
 */
package com.melvevik;

import ui.graphics.CanvasGraphics;
import ui.graphics.TextPaintHolder;

public abstract class GameScene {

    /**
     * Each field holds this frame's chosen event of its kind, or null. MainCanvas creates types 0
     * down, 1 up, 2 move, 3 scroll, 4 fling, 5 long press and 6 tap; tapEvent takes 5 or 6.
     */
    public TouchEvent downEvent, upEvent, moveEvent, flingEvent, scrollEvent, tapEvent;

    public static TextPaintHolder currentLayer;
    public static TextPaintHolder layerA = new TextPaintHolder();
    public static TextPaintHolder layerB = new TextPaintHolder();
    public static TextPaintHolder layerC = new TextPaintHolder();
    public static int screenW;
    public static int screenH;
    public static int halfW;
    public static int halfH;
    public static CanvasGraphics graphics;
    public boolean pressed;// 按下时置为true，松开时置为false

    public final void enter() {
        screenW = MainCanvas.screenWidth;
        screenH = MainCanvas.screenHeight;
        halfW = screenW / 2;
        halfH = screenH / 2;
        // Every scene starts on layerA, whatever the previous scene left.
        currentLayer = layerA;
        onEnter();
    }

    public abstract void update(int keyCode);

    /**
     * 画图
     *
     * @param g
     * @param events
     * @param pendingKeyCode 按键值：返回4，菜单82，无按键0
     */
    public final void paintFrame(CanvasGraphics g, TouchEvent[] events,
                                   int pendingKeyCode) {
        int n;
        graphics = g;
        CanvasGraphics.reset();

        // Each loop scans from the end, so the newest event of that type wins. If no match is
        // found the loop ends with n at -1, and the field is cleared for this frame.
        for (n = events.length - 1; n >= 0; n--) {
            if (0 == events[n].type) {
                downEvent = events[n];
                // pressed is kept across frames; only a down or up changes it.
                pressed = true;
                break;
            }
        }
        if (n < 0)
            downEvent = null;
        for (n = events.length - 1; n >= 0; n--) {
            if (1 == events[n].type) {
                upEvent = events[n];
                pressed = false;
                break;
            }
        }
        if (n < 0)
            upEvent = null;

        for (n = events.length - 1; n >= 0; n--) {
            if (2 == events[n].type) {
                moveEvent = events[n];
                break;
            }
        }
        if (n < 0)
            moveEvent = null;

        for (n = events.length - 1; n >= 0; n--) {
            if (4 == events[n].type) {
                flingEvent = events[n];
                break;
            }
        }
        if (n < 0)
            flingEvent = null;

        int k = 0;
        int m = 0;
        // 每一个把所有的事件，累加到第一个滑动对象中
        scrollEvent = null;
        for (n = events.length - 1; n >= 0; n--) {
            if (3 == events[n].type) {
                k += events[n].dx;
                m += events[n].dy;
                scrollEvent = events[n];
            }
        }
        // Walking backward leaves scrollEvent on the oldest scroll, and that event object is
        // overwritten in place with the total. For example, scrolls with dx 5 and then 7 leave one
        // event with dx 12.
        if (scrollEvent != null) {
            scrollEvent.dx = k;
            scrollEvent.dy = m;
        }
        for (n = events.length - 1; n >= 0; n--) {
            if (5 == events[n].type) {
                tapEvent = events[n];
                break;
            }
        }
        if (n < 0)
            tapEvent = null;
        // A tap (type 6) overwrites a long press in tapEvent; a frame with no tap keeps the long press.
        for (n = events.length - 1; n >= 0; n--) {
            if (6 == events[n].type) {
                tapEvent = events[n];
                break;
            }
        }
        // update runs only after every event field is set, so the scene sees this frame's input in
        // full.
        update(pendingKeyCode);
    }

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onDispose();

}
