/*
 * Image button whose picture and background change with the pressed state through
 * StateListDrawables. setImages uses a normal and a pressed picture with an empty background;
 * setImagesWithBackground also shows a shared pressed background bitmap and keeps a disabled
 * picture that setEnabled swaps in.
 */
package com.tencent.spotmobwin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.spotmobwin.model.SpotPictureManager;

public final class StateImageButton extends ImageButton {
    private Context context;
    private StateListDrawable backgroundDrawable;
    private StateListDrawable imageDrawable;
    private Bitmap disabledBitmap = null;

    public StateImageButton(Context context) {
        super(context);
        this.context = context;
        // Zero padding keeps the drawables from being inset from the button edges.
        setPadding(0, 0, 0, 0);
    }

    private StateListDrawable buildBackgroundDrawable(Bitmap pressedImage) {
        StateListDrawable sld = new StateListDrawable();
        // A drawable with a null bitmap draws nothing, so the background is empty except while
        // pressed.
        BitmapDrawable nullImage = new BitmapDrawable(context.getResources(),
                (Bitmap) null);
        BitmapDrawable pressedStateImage = new BitmapDrawable(
                context.getResources(), pressedImage);
        // StateListDrawable uses the first matching entry, so the pressed entry must precede
        // ENABLED_STATE_SET, which a pressed view also matches; EMPTY_STATE_SET matches any state
        // and serves as the last fallback.
        sld.addState(View.PRESSED_ENABLED_STATE_SET, pressedStateImage);
        sld.addState(View.ENABLED_FOCUSED_STATE_SET, nullImage);
        sld.addState(View.ENABLED_STATE_SET, nullImage);
        sld.addState(View.EMPTY_STATE_SET, nullImage);

        return sld;
    }

    private StateListDrawable buildStateDrawable(Bitmap normalImage,
            Bitmap pressedImage) {
        StateListDrawable sld = new StateListDrawable();
        BitmapDrawable normalStateImage = new BitmapDrawable(
                context.getResources(), normalImage);
        BitmapDrawable pressedStateImage = new BitmapDrawable(
                context.getResources(), pressedImage);

        sld.addState(View.PRESSED_ENABLED_STATE_SET, pressedStateImage);
        sld.addState(View.ENABLED_FOCUSED_STATE_SET, normalStateImage);
        sld.addState(View.ENABLED_STATE_SET, normalStateImage);
        // Disabled states fall through to EMPTY_STATE_SET, so without a disabled bitmap a disabled
        // button still shows the normal image.
        sld.addState(View.EMPTY_STATE_SET, normalStateImage);
        return sld;
    }

    public final void setImages(Bitmap normalImage, Bitmap pressedImage) {

        imageDrawable = buildStateDrawable(normalImage, pressedImage);
        // Clearing the disabled bitmap stops setEnabled from swapping in a picture left by an
        // earlier setImagesWithBackground.
        disabledBitmap = null;
        setImageDrawable(imageDrawable);

        backgroundDrawable = buildBackgroundDrawable(null);
        setBackgroundDrawable(backgroundDrawable);
    }

    // ~ set normal, pressed and disabled images with a pressed toolbar background
    public final void setImagesWithBackground(Bitmap normalImage, Bitmap pressedImage,
            Bitmap disabledImage) {
        imageDrawable = buildStateDrawable(normalImage, pressedImage);
        disabledBitmap = disabledImage;

        // The state drawable is shown even if the button is already disabled; the disabled picture
        // only appears on the next setEnabled(false).
        setImageDrawable(imageDrawable);

        backgroundDrawable = buildBackgroundDrawable(SpotPictureManager
                .getInstance().getBitmap("toolbar_body_pressed.png"));
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // the state drawable has no disabled state, so the disabled bitmap is swapped in
        if (disabledBitmap != null) {
            if (enabled) {
                // setImageBitmap replaced the state drawable, so re-enabling has to put it back.
                setImageDrawable(imageDrawable);
            } else {
                setImageBitmap(disabledBitmap);
            }
        }
    }
}
