package miniprogram;

import android.app.Activity;

/**
 * Stand-in for the mini-program runtime's top window, which isn't here: a plain activity that
 * MiniProgramRuntime.release opens for the released mini-app.
 */
public class DCUniMPTopActivity extends Activity {
}
