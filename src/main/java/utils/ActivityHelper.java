/*
 * Status bar setup for mini-app screens: prepare makes the bar transparent, and configure switches
 * it to dark icons for light backgrounds.
 */
package utils;

import android.app.Activity;
import android.graphics.Color;

import com.blankj.utilcode.util.BarUtils;

/**
 * Sets up the mini-app screens' status bar.
 */
public class ActivityHelper {

    public static void prepare(Activity activity) {
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void configure(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
