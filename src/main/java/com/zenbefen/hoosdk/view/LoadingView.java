/*
 * Blinks the text while it shows. One alpha animator, built with the view, fades it between full
 * and 0.3 opacity and back without end, until stopLoading cancels it.
 */
package com.zenbefen.hoosdk.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A loading text that blinks while the mini-app is being prepared.
 */
public class LoadingView extends TextView {

    private final ObjectAnimator blink = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blink.setDuration(600);
        blink.setRepeatMode(ValueAnimator.REVERSE);
        blink.setRepeatCount(ValueAnimator.INFINITE);
        blink.start();
    }

    /**
     * Stops the blinking.
     */
    public void stopLoading() {
        // Cancel stops the fade where it is, so the text can stay part-faded rather than back at
        // full opacity.
        blink.cancel();
    }
}
