/*
 * Works with individual Health Kit scopes through a fresh setting controller on each call. It
 * reuses HealthAuthHelper's request code and log tag, so handleAuthResult also covers these
 * requests.
 */
package healthscope;

import android.app.Activity;

import com.huawei.hms.hihealth.HuaweiHiHealth;

import java.util.List;

import healthcallback.AuthResultCallback;
import healthcallback.ReadDataCallback;
import healthkit.HealthAuthHelper;
import logging.Logger;

/** Requests, cancels and queries single Health Kit scopes. */
public class HealthKitAuthHelper {
    /** The result comes back to the activity's onActivityResult, for HealthAuthHelper.handleAuthResult. */
    public static void requestScopes(Activity activity, String[] scopes) {
        activity.startActivityForResult(HuaweiHiHealth.getSettingController(activity).requestAuthorizationIntent(scopes, false),
                HealthAuthHelper.REQUEST_AUTH);
    }

    public static void cancelScopes(Activity activity, String token, List<String> scopes, AuthResultCallback callback) {
        HuaweiHiHealth.getSettingController(activity).revokeScopes(scopes)
                .addOnSuccessListener(v -> callback.onSuccess())
                .addOnFailureListener(e -> {
                    // A revoke failure is logged with the scope list, then reported through
                    // onFailure without the exception.
                    Logger.error(HealthAuthHelper.TAG, "cancel " + scopes + ": " + e.getMessage());
                    callback.onFailure();
                });
    }

    public static void queryAuthStatus(Activity activity, String token, ReadDataCallback callback) {
        HuaweiHiHealth.getSettingController(activity).getGrantedScopes()
                .addOnSuccessListener(scopes -> {
                    // The granted scopes are logged, then passed to onSuccess as they come.
                    Logger.info(HealthAuthHelper.TAG, "granted scopes: " + scopes);
                    callback.onSuccess(scopes);
                });
    }
}
