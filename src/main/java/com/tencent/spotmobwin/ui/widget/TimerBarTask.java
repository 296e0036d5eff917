/*
 * One tick of the timer bar, run on the Timer's thread: it derives how many circles are filled
 * from elapsed, repaints every circle into TimerBarView's shared bitmap, asks for a redraw, and
 * then advances elapsed by one interval. It reads and writes the view's package-private fields
 * directly, and once the bar is past full it cancels the view's timer.
 */
package com.tencent.spotmobwin.ui.widget;

import android.graphics.Color;
import android.os.Looper;

import com.tencent.spotmobwin.model.SpotLog;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.util.TimerTask;

final class TimerBarTask extends TimerTask {
    final TimerBarView timerBar;

    TimerBarTask(TimerBarView timerBar) {
        this.timerBar = timerBar;
    }

    @Override
    public final void run() {
        int index = 0;
        // Integer division: with interval 416, elapsed 1000 gives 2 filled circles.
        timerBar.filledCount = timerBar.elapsed / timerBar.interval;
        // Clearing first keeps a circle that was drawn larger on an earlier tick from leaving its
        // rim behind.
        timerBar.barBitmap.eraseColor(Color.TRANSPARENT);
        while (index < timerBar.circleCount) {
            // The newest filled circle gets dangerRadius and the one before it warningRadius; for
            // filledCount 3, circle 2 is largest, circle 1 medium and circle 0 normal size.
            if (index == timerBar.filledCount - 1) {
                timerBar.barCanvas.drawCircle(
                        timerBar.circleSpacing * (index * 2 + 1),
                        MiscUtils.scaleByDensity(
                        timerBar.barHeight / 2, timerBar.context),
                        MiscUtils.scaleByDensity(
                                timerBar.dangerRadius, timerBar.context), timerBar.activePaint);
            } else {
                if (index == timerBar.filledCount - 2) {
                    timerBar.barCanvas.drawCircle(
                            timerBar.circleSpacing * (index * 2 + 1), MiscUtils.scaleByDensity(
                                    timerBar.barHeight / 2, timerBar.context),
                            MiscUtils.scaleByDensity(
                                    timerBar.warningRadius, timerBar.context),
                            timerBar.activePaint);
                } else {
                    if (index < timerBar.filledCount) {
                        timerBar.barCanvas.drawCircle(
                                timerBar.circleSpacing * (index * 2 + 1), MiscUtils.scaleByDensity(
                                        timerBar.barHeight / 2, timerBar.context),
                                MiscUtils.scaleByDensity(
                                        timerBar.circleRadius, timerBar.context),
                                timerBar.activePaint);
                    } else {
                        timerBar.barCanvas.drawCircle(
                                timerBar.circleSpacing * (index * 2 + 1), MiscUtils.scaleByDensity(
                                        timerBar.barHeight / 2, timerBar.context),
                                MiscUtils.scaleByDensity(
                                        timerBar.circleRadius, timerBar.context),
                                timerBar.inactivePaint);
                    }
                }
            }
            timerBar.postInvalidate();
            index++;
        }
        SpotLog.error("spotTimeBar", "" + timerBar.elapsed);
        // With the default 10 circles and an interval of duration/12, this first holds when
        // filledCount reaches 12, at elapsed 12 × interval (4992 for a 5000 ms duration).
        if (timerBar.filledCount > 11) {
            java.util.Timer t = timerBar.timer;
            if (t != null) {
                t.cancel();
                timerBar.timer = null;
            }
            Looper.prepare();
            if (timerBar.handler != null) {
                // notifies the owner that the bar is full
                timerBar.handler.sendEmptyMessage(16);
            }
        }
        // Advanced after drawing, so the first tick shows the starting elapsed value.
        timerBar.elapsed += timerBar.interval;
    }
}
