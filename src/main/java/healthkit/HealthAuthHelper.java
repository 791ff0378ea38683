/*
 * Wraps Health Kit's setting and data controllers. It asks for the default read scopes, checks or
 * cancels the health app authorization, reads a day's summation and parses the authorization
 * result. One setting controller is cached statically from the first activity that needs it.
 * Requests started here use REQUEST_AUTH, which handleAuthResult filters on.
 */
package healthkit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.data.DataType;
import com.zenbefen.android.lib_base.base.BaseApplication;

import java.util.Arrays;

import healthcallback.AuthResultCallback;
import healthcallback.ReadDataCallback;
import logging.Logger;

/** Health Kit authorization and daily reads; outcomes go to the callbacks and the log. */
public class HealthAuthHelper {
    public static final String TAG = "HealthAuthHelper";
    public static final int REQUEST_AUTH = 1002;
    private static final String[] DEFAULT_SCOPES = {
            "https://www.huawei.com/healthkit/step.read",
            "https://www.huawei.com/healthkit/heartrate.read",
            "https://www.huawei.com/healthkit/bloodpressure.read"
    };

    /**
     * Built once from the first activity passed in and reused for every later activity, until
     * initSettingController replaces it.
     */
    private static HuaweiHiHealth.SettingController settingController;

    public static void initSettingController(Activity activity) {
        settingController = HuaweiHiHealth.getSettingController(activity);
    }

    private static HuaweiHiHealth.SettingController settingController(Activity activity) {
        if (settingController == null) initSettingController(activity);
        return settingController;
    }

    public static void requestDefaultAuthorization(Activity activity) {
        // The result arrives in the activity's onActivityResult, where handleAuthResult reads it.
        activity.startActivityForResult(settingController(activity).requestAuthorizationIntent(DEFAULT_SCOPES, true), REQUEST_AUTH);
    }

    public static void checkHealthAppAuthorization(Activity activity) {
        settingController(activity).getHealthAppAuthorization()
                .addOnSuccessListener(authorized -> Logger.info(TAG, "health app authorized: " + authorized))
                .addOnFailureListener(e -> Logger.error(TAG, "health app authorization: " + e.getMessage()));
    }

    public static void cancelHealthAuthorization(Activity activity, boolean deleteData) {
        settingController(activity).cancelAuthorization()
                .addOnSuccessListener(v -> Logger.info(TAG, "authorization cancelled, deleteData: " + deleteData))
                .addOnFailureListener(e -> Logger.error(TAG, "cancel authorization: " + e.getMessage()));
    }

    /** Reads one day's (yyyy-MM-dd) summation of the type. */
    public static void readDailySummation(Activity activity, String date, DataType dataType, ReadDataCallback callback) {
        // The date loses its dashes and becomes an int, so yyyy-MM-dd turns into the number
        // yyyyMMdd, used as both start and end day. A date that doesn't parse throws
        // NumberFormatException here, before any callback.
        int day = Integer.parseInt(date.replace("-", ""));
        HuaweiHiHealth.getDataController(activity).readDailySummation(dataType, day, day)
                .addOnSuccessListener(days -> {
                    // Each returned float array is logged before the whole result goes to
                    // onSuccess.
                    for (float[] values : days) {
                        Logger.info(TAG, dataType.getName() + " " + date + ": " + Arrays.toString(values));
                    }
                    callback.onSuccess(days);
                })
                .addOnFailureListener(e -> {
                    Logger.error(TAG, dataType.getName() + " " + date + ": " + e.getMessage());
                    callback.onFailure(e);
                });
    }

    public static void handleAuthResult(int requestCode, Intent data, AuthResultCallback callback) {
        // Any other request code is ignored, and the callback is not called.
        if (requestCode != REQUEST_AUTH) return;
        // This controller is built from the application context, not the cached one, so no
        // activity is needed here.
        boolean granted = HuaweiHiHealth.getSettingController(BaseApplication.getContext()).parseHealthKitAuthResultFromIntent(data);
        Logger.info(TAG, "authorization granted: " + granted);
        if (granted) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
