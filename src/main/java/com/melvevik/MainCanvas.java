/*
 * Runs the game loop on its own thread. Each pass of run calls renderFrame, which applies a
 * requested scene change, drains the queued touch events and the pending key, locks the surface
 * and lets the current scene paint, then sleeps out the rest of a 33 ms frame. Touch and gesture
 * callbacks on the UI thread turn MotionEvents into scaled TouchEvents in pendingEvents, and
 * handleKey stores back or menu in pendingKeyCode. lifecycleState goes from 0 to 1 on the first
 * run, to 2 on a pause or surface loss, and to 3 on a resume; these steps stop the loop, start a
 * new thread, and pause or resume music.
 */
package com.melvevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.app.game.Media;
import com.melvevik.ui.LevelSelectScreen;
import com.melvevik.ui.PlayScene;
import ui.graphics.CanvasGraphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SurfaceView that owns the game thread, collects touch and gesture input as TouchEvents, and
 * swaps scenes between frames.
 */
public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback,
        Runnable, View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Logical screen size set by setScreenSize, with the short side fixed at 480. Scenes copy it
     * in GameScene.enter.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Assigned in the constructor, so getInstance returns the last MainCanvas built. It logs, but
     * still returns null, when none exists yet.
     */
    private static MainCanvas instance;
    SurfaceHolder surfaceHolder;
    Thread gameThread;

    /**
     * Set only on the first run, so threads started later skip the paint, buffer and first-scene
     * setup.
     */
    boolean started;
    /**
     * Volatile because pauseGame and surfaceDestroyed clear it on the UI thread while the game
     * thread checks it each frame.
     */
    volatile boolean running;
    /**
     * Set only by scene id 3. run checks it after its loop ends to decide whether to exit the app.
     */
    boolean exitRequested;
    long frameStartTime;
    /**
     * Target frame time in milliseconds, so about 30 frames per second.
     */
    int frameInterval = 33;
    /**
     * Filled by the touch callbacks on the UI thread and drained once per frame by renderFrame.
     */
    List pendingEvents;
    /**
     * Written by handleKey, then read and reset to 0 by renderFrame; 0 means no key.
     */
    int pendingKeyCode;
    CanvasGraphics graphics;
    Canvas canvas;
    Paint paint;
    Bitmap frameBuffer;// 缓冲区
    /**
     * While false, each frame wraps the locked canvas directly. When true, scenes draw into
     * frameBuffer, which is then copied to the surface in one draw.
     */
    boolean useBuffer = false;

    int nextSceneId;
    /**
     * A scene switch is only recorded here and applied at the start of the next frame, so a scene
     * can request one from inside its own update.
     */
    boolean sceneChangePending;
    GameScene currentScene;

    private GestureDetector gestureDetector;

    /**
     * 0 before the first run, 1 after it, 2 after a pause or surface loss, 3 after a resume.
     */
    int lifecycleState;

    public static MainCanvas getInstance() {
        if (instance == null)
            Log.v("gy", "maincanvas 指针空！！！");
        return instance;
    }

    /**
     * One frame: apply any pending scene change, drain the events, then lock, paint and post the
     * surface.
     */
    private void renderFrame() {
        int i;
        long l = 1000L;
        if (MainMIDlet.showFps) {
            try {
                // If under a millisecond has passed, the long division by zero throws and l keeps
                // 1000. A 25 ms gap gives 40.
                l = 1000L / (System.currentTimeMillis() - lastFrameTime);
            } catch (Exception _ex) {
            }
            lastFrameTime = System.currentTimeMillis();
        }
        sceneSwitch:
        if (sceneChangePending) {
            // The old scene is disposed and dropped before the new one is built, so its onDispose
            // runs first.
            if (currentScene != null) {
                currentScene.onDispose();
                currentScene = null;
                System.gc();
                if (graphics != null) {
                    graphics.clipRect(0, 0, screenWidth, screenHeight);
                }
            }
            // An id other than 0 to 3 leaves currentScene null, so later frames post the surface
            // without painting a scene.
            switch (nextSceneId) {
                case 0:
                    currentScene = new SplashScene();
                    break;
                case 1:
                    currentScene = new LevelSelectScreen();
                    break;
                case 2:
                    currentScene = new PlayScene();
                    break;
                case 3:
                    // Clearing running makes run leave its loop after this frame and then exit the
                    // app.
                    exitRequested = true;
                    running = false;
                    // 退出时不再初始化场景，但本帧的事件和绘制照常进行
                    break sceneSwitch;
            }
            // enter sets the static size fields and the layer before the new scene's onEnter.
            if (currentScene != null) {
                currentScene.enter();
            }
            sceneChangePending = false;
        }
        // Events are copied and cleared at once, so anything added later waits for the next frame.
        // The UI thread adds to the list under the same lock, so no event falls between copy and clear.
        TouchEvent[] events;
        synchronized (pendingEvents) {
            events = new TouchEvent[pendingEvents.size()];
            for (i = 0; i < events.length; i++) {
                events[i] = (TouchEvent) pendingEvents.get(i);
            }
            // 将统计到的事件放到events[]，传给游戏引擎paintFrame方法处理
            pendingEvents.clear();
        }
        try {
            canvas = surfaceHolder.lockCanvas();
            // lockCanvas returns null when no surface is available; the frame is then skipped, and
            // finally has nothing to post.
            if (canvas == null)
                return;
            if (currentScene != null) {
                // A key is delivered to one frame only: it is taken before painting, so a key that
                // comes while the scene paints waits for the next frame.
                int keyCode = pendingKeyCode;
                pendingKeyCode = 0;
                // In buffer mode, graphics was bound to frameBuffer in run, so the scene paints
                // off-screen and the bitmap is copied in one draw.
                if (this.useBuffer) {
                    currentScene.paintFrame(this.graphics, events, keyCode);// pendingKeyCode:按键值：返回4，菜单82，无按键0
                    canvas.drawBitmap(this.frameBuffer, 0.0F, 0.0F, this.paint);
                } else {
                    // A new CanvasGraphics wraps each locked canvas, because a canvas is only
                    // valid between lockCanvas and unlockCanvasAndPost.
                    this.graphics = new CanvasGraphics(canvas);
                    this.graphics.clipRect(0, 0, screenWidth, screenHeight);
                    currentScene.paintFrame(this.graphics, events, keyCode);
                }
            }
            if (MainMIDlet.showFps) {
                canvas.drawText("fps:" + l, 5.0F, 20.0F, new Paint());
            }
        } catch (Exception e) {
            // An exception from the scene is logged and the frame is posted as far as it got, so
            // the loop keeps running.
            Log.e("qrj", "frame not drawn", e);
        } finally {
            // Posting in finally means the surface is never left locked after an exception.
            if (canvas != null)
                this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    public MainCanvas(Context context, AttributeSet aSet) {
        super(context, aSet);
        started = false;
        gameThread = null;
        // The synchronized wrapper covers single adds from the UI thread. renderFrame also locks
        // the list so that its copy and clear act as one step.
        pendingEvents = Collections.synchronizedList(new ArrayList());
        lifecycleState = 0;
        instance = this;
        surfaceHolder = getHolder();
        // Only registers for surface callbacks; the game thread is started from surfaceCreated.
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setKeepScreenOn(true);// 屏幕常亮，好像是防止屏幕黑屏
        // The detector gets motion events through onTouch and reports fling, scroll, long press
        // and tap back to this class.
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
    }

    /**
     * 设置下一个场景
     *
     * @param sceneId
     */
    public final void setNextScene(int sceneId) {
        nextSceneId = sceneId;
        sceneChangePending = true;
    }

    /**
     * 设置当前屏幕尺寸
     *
     * @param width
     * @param height
     */
    public final void setScreenSize(int width, int height) {
        // Fixes the short side at 480 and scales the long side to match. For 720x1280 the scale is
        // 0.6667 and the height is 853. TouchEvent.scale maps touch coordinates from device pixels
        // into this space.
        if (width <= height) {
            screenWidth = 480;
            TouchEvent.scale = (float) 480 / (float) width;
            screenHeight = Math
                    .round((float) 480
                            / ((float) width / (float) height));
        } else {
            // Landscape mirrors the portrait case. For 1280x720 the height is 480 and the width is
            // round(480 / 0.5625) = 853.
            screenHeight = 480;
            TouchEvent.scale = (float) 480 / (float) height;
            screenWidth = Math
                    .round((float) 480
                            / ((float) height / (float) width));
        }
        // setFixedSize makes the surface buffer this logical size, and the system scales it to
        // fill the view.
        surfaceHolder.setFixedSize(screenWidth, screenHeight);
    }

    long lastFrameTime;

    /**
     * Acts only in state 2, that is, after pauseGame or surfaceDestroyed; in any other state it
     * does nothing.
     */
    public final void resumeGame() {
        switch (lifecycleState) {
            default:
                break;
            case 2:
                // A finished Thread cannot be started again, so each resume builds a new one.
                gameThread = new Thread(this);
                gameThread.start();
                Media.resumeMusic();
                lifecycleState = 3;
                currentScene.onPause();
                break;
        }
    }

    /**
     * Called on both key down and key up. Any key other than back or menu stores 0, clearing a
     * code that no frame has taken yet. It always returns true.
     */
    public final boolean handleKey(int keyCode) {
        int code = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                code = KeyEvent.KEYCODE_BACK;
                break;
            case KeyEvent.KEYCODE_MENU:
                code = KeyEvent.KEYCODE_MENU;
                break;
        }
        pendingKeyCode = code;
        return true;
    }

    /**
     * running is cleared first in every state, so the loop stops at its next check. Only states 1
     * and 3 also pause music, move to state 2 and call the scene's onExit.
     */
    public final void pauseGame() {
        running = false;
        switch (lifecycleState) {
            default:
                break;
            case 1:
            case 3:
                Media.pauseMusic();
                lifecycleState = 2;
                currentScene.onExit();
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling uses e2's position, and its velocities serve as dx and dy; both are multiplied
        // by TouchEvent.scale.
        TouchEvent s = new TouchEvent(4, e2.getX(), e2.getY(), velocityX, velocityY);
        pendingEvents.add(s);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        TouchEvent s = new TouchEvent(5, e.getX(), e.getY(), 0, 0);
        pendingEvents.add(s);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // The distances cover only the movement since the previous onScroll, which is why
        // paintFrame sums every scroll in a frame.
        TouchEvent s = new TouchEvent(3, e2.getX(), e2.getY(), distanceX, distanceY);
        pendingEvents.add(s);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Type 6 wins tapEvent over a long press in paintFrame.
        TouchEvent s = new TouchEvent(6, e.getX(), e.getY(), 0, 0);
        pendingEvents.add(s);
        return false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Its return value decides whether the view's own onTouchEvent also receives the event.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        TouchEvent s = null;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                s = new TouchEvent(0, motionEvent.getX(), motionEvent.getY(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                s = new TouchEvent(1, motionEvent.getX(), motionEvent.getY(), 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                s = new TouchEvent(2, motionEvent.getX(), motionEvent.getY(), 0, 0);
                break;
            // Other actions, such as cancel or a second pointer, are consumed without queuing an
            // event.
            default:
                return true;
        }
        pendingEvents.add(s);
        return true;
    }

    public void run() {
        // The first start creates the paint and, in buffer mode, the off-screen bitmap. It then
        // requests the scene whose id is in MainMIDlet.currentSceneId and sets state 1.
        if (!started) {
            started = true;
            paint = new Paint();
            paint.setAntiAlias(true);// 抗锯齿
            if (this.useBuffer) {
                this.frameBuffer = Bitmap
                        .createBitmap(screenWidth, screenHeight,
                                Bitmap.Config.ARGB_8888);
                this.graphics = new CanvasGraphics(new Canvas(this.frameBuffer));
            }

            setNextScene(MainMIDlet.currentSceneId);
            lifecycleState = 1;
        }
        frameStartTime = System.currentTimeMillis();
        running = true;
        do {
            if (!running)
                break;
            renderFrame();
            // Sleeps for the rest of the 33 ms budget: a 20 ms frame sleeps 13 ms, and a frame at
            // or over budget only yields.
            int i = frameInterval
                    - (int) (System.currentTimeMillis() - frameStartTime);
            try {
                if (i > 0) {
                    Thread.sleep(i);
                } else {
                    Thread.yield();
                }
            } catch (Exception _ex) {
            }
            // Timing restarts after the sleep, so the next frame's budget starts here.
            frameStartTime = System.currentTimeMillis();
        } while (true);
        // Only a request for scene 3 sets exitRequested; a pause just lets this thread end.
        if (exitRequested) {
            MainMIDlet.exitApp();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Only logs; the logical size was already fixed by setScreenSize.
        Log.v("qrj", "更换尺寸");
    }

    public void surfaceCreated(SurfaceHolder arg0) {
        // State 0 starts the first thread, and state 2 resumes as resumeGame does. States 1 and 3
        // do nothing, so no second thread is started.
        switch (lifecycleState) {
            case 0:
                gameThread = new Thread(this);
                gameThread.start();
                break;
            case 2:
                gameThread = new Thread(this);
                gameThread.start();
                Media.resumeMusic();
                lifecycleState = 3;
                currentScene.onPause();
                break;
        }
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
        // The same steps as pauseGame, run when the surface goes away.
        running = false;
        switch (lifecycleState) {
            default:
                break;
            case 1:
            case 3:
                Media.pauseMusic();
                lifecycleState = 2;
                currentScene.onExit();
                break;
        }
    }
}
