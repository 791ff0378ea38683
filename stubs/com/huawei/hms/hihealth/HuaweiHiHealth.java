// Stand-in for HMS Health Kit's service (not served here): keeps the granted scopes, the Health
// app's authorization and the daily readings, all of which a run can seed and read.
package com.huawei.hms.hihealth;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HuaweiHiHealth {
    public static final String ACTION_AUTH = "com.huawei.hms.hihealth.action.AUTH";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_HEALTH_AUTH = "health_auth";
    public static final String EXTRA_GRANTED = "granted";

    /**
     * Grants and the Health app's authorization live in static fields of this process, shared by
     * every controller and lost with the process, while the real service keeps them in HMS Core.
     */
    public static final Set<String> grantedScopes = new LinkedHashSet<>();
    public static boolean healthAppAuthorized;
    /** Readings by data type name and day (yyyyMMdd). */
    public static final Map<String, float[]> dailySummations = new HashMap<>();

    public static void putDailySummation(DataType type, int day, float... values) {
        dailySummations.put(type.getName() + "/" + day, values);
    }

    /** The service's consent screen answers a request: the user agrees or not. */
    public static Intent answerAuthorization(Intent request, boolean agree) {
        if (agree) {
            grantedScopes.addAll(Arrays.asList(request.getStringArrayExtra(EXTRA_SCOPES)));
            healthAppAuthorized |= request.getBooleanExtra(EXTRA_HEALTH_AUTH, false);
        }
        return new Intent().putExtra(EXTRA_GRANTED, agree);
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    public static DataController getDataController(Context context) {
        return new DataController();
    }

    public static final class SettingController {
        /**
         * Only builds an intent carrying the scopes for answerAuthorization to read, whereas in
         * Health Kit this intent opens HMS Core's consent screen.
         */
        public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
            return new Intent(ACTION_AUTH).putExtra(EXTRA_SCOPES, scopes).putExtra(EXTRA_HEALTH_AUTH, enableHealthAuth);
        }

        public boolean parseHealthKitAuthResultFromIntent(Intent data) {
            return data != null && data.getBooleanExtra(EXTRA_GRANTED, false);
        }

        public Task<Boolean> getHealthAppAuthorization() {
            return Task.call(() -> healthAppAuthorized);
        }

        public Task<List<String>> getGrantedScopes() {
            return Task.call(() -> new ArrayList<>(grantedScopes));
        }

        /** Fails when a scope was not granted. */
        public Task<Void> revokeScopes(List<String> scopes) {
            return Task.call(() -> {
                if (!grantedScopes.containsAll(scopes)) throw new IllegalStateException("not granted: " + scopes);
                grantedScopes.removeAll(scopes);
                return null;
            });
        }

        public Task<Void> cancelAuthorization() {
            return Task.call(() -> {
                grantedScopes.clear();
                healthAppAuthorized = false;
                return null;
            });
        }
    }

    public static final class DataController {
        /** Each day's readings from startDay to endDay (yyyyMMdd); needs the type's read scope. */
        public Task<List<float[]>> readDailySummation(DataType type, int startDay, int endDay) {
            return Task.call(() -> {
                if (!grantedScopes.contains(type.getReadScope())) throw new SecurityException("no scope " + type.getReadScope());
                List<float[]> days = new ArrayList<>();
                for (int day = startDay; day <= endDay; day++) {
                    float[] values = dailySummations.get(type.getName() + "/" + day);
                    if (values != null) days.add(values);
                }
                return days;
            });
        }
    }
}
