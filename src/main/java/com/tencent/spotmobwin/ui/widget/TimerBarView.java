/*
 * Shows a row of circles that fill one by one over a duration. The constructor splits the duration
 * into interval-length ticks and draws all circles inactive into a backing bitmap; startTimer
 * schedules TimerBarTask, which repaints that bitmap from the Timer thread each tick, while onDraw
 * only copies the bitmap to the screen. stopTimer cancels the timer, and the handler receives a
 * message when the bar fills.
 */
package com.tencent.spotmobwin.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.tencent.spotmobwin.utils.MiscUtils;

import java.util.Timer;

/**
 * Start timerBar or stop timerBar controller.
 * 
 */
public final class TimerBarView extends View {
    private int duration = 5000;
    private int activeColor;
    private int inactiveColor;
    int circleRadius;
    int warningRadius;
    int dangerRadius;
    int circleCount;
    private int barWidth;
    int barHeight;
    Paint activePaint;
    Paint inactivePaint;
    Handler handler;
    Context context;
    Timer timer;
    /**
     * filledCount, elapsed and interval are shared with TimerBarTask, which updates them on the
     * Timer thread.
     */
    int filledCount;
    int elapsed;
    int interval;
    Bitmap barBitmap;
    Canvas barCanvas;
    /**
     * Half the width of one circle's slot; circle i is centered at circleSpacing × (2i + 1).
     */
    float circleSpacing;
    SharedPreferences prefs;
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // Each call schedules another task on the same timer, and each task advances elapsed;
        // Timer.schedule rejects an interval of 0, which occurs when the duration is under 12 ms.
        timer.schedule(new TimerBarTask(this), 0, interval);
    }

    public final void setElapsed(int timeInMillisec) {
        // Out-of-range values restart from 0: with duration 5000, 6000 and -1 become 0, while 2500
        // is kept.
        if (timeInMillisec < 0 || timeInMillisec >= this.duration) {
            elapsed = 0;
        } else {
            elapsed = timeInMillisec;
        }
    }

    public final int getElapsed() {
        return this.elapsed;

    }
    public final void stopTimer() {
        Timer t = timer;
        if (t != null) {
            t.cancel();
            // A cancelled Timer cannot be reused, so it is dropped and startTimer creates a new
            // one.
            timer = null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.barBitmap, 0, 0, null);
    }

    // draw the inactive circles of the timer bar into the backing bitmap
    private void initBitmap() {
        this.barBitmap = Bitmap.createBitmap(
                MiscUtils.scaleByDensity(barWidth, this.context),
                MiscUtils.scaleByDensity(barHeight, this.context),
                Bitmap.Config.ARGB_8888);
        this.barCanvas = new Canvas();
        this.barCanvas.setBitmap(barBitmap);

        activePaint = new Paint();
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);

        // Brush for drawing inactive circle color
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.FILL);

        // If the scaled width is 360, spacing is 18 and the ten centers fall at 18, 54, …, 342.
        this.circleSpacing = (MiscUtils.scaleByDensity(
                this.barWidth, this.context))
                / (2 * this.circleCount);

        for (int iCircle = 0; iCircle < circleCount; iCircle++) {
            barCanvas.drawCircle(circleSpacing * (2 * iCircle + 1), MiscUtils.scaleByDensity(
                    this.barHeight / 2, context), MiscUtils.scaleByDensity(circleRadius,
                    this.context),
                    inactivePaint);
        }

        this.postInvalidate();

    }
    public TimerBarView(Context context, int timeInMillis, Handler handler) {

        super(context);

        this.duration = 5000;

        this.activeColor = Color.rgb(255, 144, 0);
        this.inactiveColor = Color.WHITE;
        this.circleRadius = 10;
        this.warningRadius = 13;
        this.dangerRadius = 16;

        this.circleCount = 10;
        this.barWidth = 360;
        this.barHeight = 34;
        this.timer = null;
        this.filledCount = 0;
        this.elapsed = 0;
        this.interval = 0;
        this.prefs = null;

        this.context = context;
        this.handler = handler;
        this.elapsed = 0;

        if (timeInMillis > 0) {
            this.duration = timeInMillis;
        }

        // Twelve slices for ten circles: 5000 / 12 gives 416 ms, and the task stops the timer once
        // 12 slices have elapsed.
        this.interval = this.duration / (circleCount + 2);

        // Runs last because it reads the sizes, colors and circleCount set above.
        initBitmap();
    }
}
