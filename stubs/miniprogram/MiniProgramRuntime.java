package miniprogram;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the mini-program runtime, which isn't here: it keeps the app id and package path it
 * was given, where a run can read them, and opens its top window (DCUniMPTopActivity) for them.
 */
public class MiniProgramRuntime {

    private static String appId;
    private static String path;

    public static void release(String appId, String path) {
        MiniProgramRuntime.appId = appId;
        MiniProgramRuntime.path = path;
        Context context = Utils.getApp();
        context.startActivity(new Intent(context, DCUniMPTopActivity.class).putExtra("appId", appId)
                .putExtra("path", path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPath() {
        return path;
    }
}
