/*
 * Image view that spins while visible: becoming visible starts an endless two-second linear turn
 * about its center, and any other visibility clears it.
 */
package com.tencent.spotmobwin.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tencent.spotmobwin.model.SpotLog;

public final class SpinnerView extends ImageView {

    public SpinnerView(Context context) {
        super(context);
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        SpotLog.verbose("SPOTSDK", "setVisibility:" + visibility);
        if (visibility == View.VISIBLE) {
            SpotLog.verbose("SPOTSDK", "ra:" + rotateAnimation);
            if (rotateAnimation != null) {
                SpotLog.verbose("SPOTSDK", "ra:" + rotateAnimation.hasStarted());
            }
            // A running animation is kept, so repeated VISIBLE calls don't restart the spin from 0
            // degrees.
            if (rotateAnimation == null || !rotateAnimation.hasStarted()) {
                rotateAnimation = new RotateAnimation(0f, 360f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                startAnimation(rotateAnimation);
            }
        } else {
            clearAnimation();
            // Dropping the reference makes the next VISIBLE call build and start a fresh
            // animation.
            rotateAnimation = null;
        }
    }

    private RotateAnimation rotateAnimation;
}
