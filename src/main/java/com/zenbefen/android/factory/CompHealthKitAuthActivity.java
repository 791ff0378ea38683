/*
 * Shows three check boxes that mirror read authorization for heart rate, steps and blood pressure.
 * Checking a box records it as pendingCheckBox and starts a scope request, and onActivityResult
 * later sets that box checked or unchecked according to the outcome. Unchecking a box asks for the
 * scope to be cancelled, and the asynchronous callback settles the box. Every programmatic
 * setChecked goes through the shared ignoreChecked flag, so a listener swallows exactly the one
 * event that call triggers instead of starting another request.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.healthKit.R;

import java.util.ArrayList;
import java.util.List;

import healthkit.HealthAuthHelper;

import healthscope.HealthKitAuthHelper;

import healthcallback.AuthResultCallback;
import healthcallback.ReadDataCallback;

public class CompHealthKitAuthActivity extends Activity {
    public CheckBox heartRateCheckBox; // 心率、步数、血压的CheckBox
    public CheckBox stepCheckBox;
    public CheckBox bloodPressureCheckBox;
    public CheckBox pendingCheckBox;  // 当前被请求权限的 CheckBox
    /**
     * Passed to cancelScopes and queryAuthStatus as the token for those calls.
     */
    public String authToken;

    /**
     * Shared by all three listeners: while it is true, the next change event on any box is
     * consumed and the flag reset. A callback must therefore set it only when its setChecked will
     * really change the state.
     */
    public boolean ignoreChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.health_kit_auth_activity);
        refreshAuthStatus();
        // findCheckBoxes must run before setupCheckListeners, which dereferences the three fields
        // it fills.
        findCheckBoxes();
        setupCheckListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries the authorization status again every time the activity resumes, in addition to
        // the call in onCreate.
        refreshAuthStatus();
    }

    // 查找 CheckBox 控件
    public final void findCheckBoxes() {
        heartRateCheckBox = findViewById(R.Id.setting_heart_rate);
        stepCheckBox = findViewById(R.Id.setting_step);
        bloodPressureCheckBox = findViewById(R.Id.setting_blood_pressure);
    }

    // 设置 CheckBox 监听器
    public final void setupCheckListeners() {

        // 心率数据
        heartRateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Consumes the echo of a programmatic setChecked; a user tap that arrives while
                // the flag is false is handled normally.
                if (ignoreChecked) {
                    ignoreChecked = false;
                    return;
                }
                if (isChecked) {
                    // Remembered so onActivityResult knows which box a result belongs to; a later
                    // request from another box overwrites it.
                    pendingCheckBox = heartRateCheckBox;
                    HealthKitAuthHelper.requestScopes(CompHealthKitAuthActivity.this, new String[]{
                            "https://www.huawei.com/healthkit/heartrate.read"
                    });
                } else {
                    List<String> cancelScopes = new ArrayList<>();
                    cancelScopes.add("https://www.huawei.com/healthkit/heartrate.read");
                    // Cancelling is asynchronous and the callback settles the box: unchecked when
                    // revoked, checked again when not. A setChecked that changes the state runs
                    // this listener once more, so ignoreChecked is set only then.
                    HealthKitAuthHelper.cancelScopes(CompHealthKitAuthActivity.this, authToken, cancelScopes, new AuthResultCallback() {
                        @Override
                        public void onSuccess() {
                            ignoreChecked = heartRateCheckBox.isChecked();
                            heartRateCheckBox.setChecked(false);
                        }

                        @Override
                        public void onFailure() {
                            ignoreChecked = !heartRateCheckBox.isChecked();
                            heartRateCheckBox.setChecked(true);
                        }
                    });
                }
            }
        });

        // 步数数据
        stepCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same echo check as the heart-rate listener, using the same shared flag.
                if (ignoreChecked) {
                    ignoreChecked = false;
                    return;
                }
                if (isChecked) {
                    pendingCheckBox = stepCheckBox;
                    HealthKitAuthHelper.requestScopes(CompHealthKitAuthActivity.this, new String[]{
                            "https://www.huawei.com/healthkit/step.read"
                    });
                } else {
                    List<String> cancelScopes = new ArrayList<>();
                    cancelScopes.add("https://www.huawei.com/healthkit/step.read");
                    HealthKitAuthHelper.cancelScopes(CompHealthKitAuthActivity.this, authToken, cancelScopes, new AuthResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Same settling rule as the heart-rate box: if the box is already
                            // unchecked, setChecked(false) fires nothing and the flag stays false.
                            ignoreChecked = stepCheckBox.isChecked();
                            stepCheckBox.setChecked(false);
                        }

                        @Override
                        public void onFailure() {
                            ignoreChecked = !stepCheckBox.isChecked();
                            stepCheckBox.setChecked(true);
                        }
                    });
                }
            }
        });

        // 血压数据
        bloodPressureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same echo check as the other two listeners.
                if (ignoreChecked) {
                    ignoreChecked = false;
                    return;
                }
                if (isChecked) {
                    pendingCheckBox = bloodPressureCheckBox;
                    HealthKitAuthHelper.requestScopes(CompHealthKitAuthActivity.this, new String[]{
                            "https://www.huawei.com/healthkit/bloodpressure.read"
                    });
                } else {
                    List<String> cancelScopes = new ArrayList<>();
                    cancelScopes.add("https://www.huawei.com/healthkit/bloodpressure.read");
                    HealthKitAuthHelper.cancelScopes(CompHealthKitAuthActivity.this, authToken, cancelScopes, new AuthResultCallback() {
                        @Override
                        public void onSuccess() {
                            ignoreChecked = bloodPressureCheckBox.isChecked();
                            bloodPressureCheckBox.setChecked(false);
                        }

                        @Override
                        public void onFailure() {
                            ignoreChecked = !bloodPressureCheckBox.isChecked();
                            bloodPressureCheckBox.setChecked(true);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HealthAuthHelper.handleAuthResult(requestCode, data, new AuthResultCallback() {
            @Override
            public void onSuccess() {
                if (pendingCheckBox != null) {
                    // Example: the user checked the box, so isChecked is true, the flag stays
                    // false and setChecked(true) changes nothing. If the box had since been
                    // unchecked, the flag becomes true and the event that setChecked triggers is
                    // swallowed rather than starting a new request.
                    ignoreChecked = !pendingCheckBox.isChecked();
                    pendingCheckBox.setChecked(true);
                }
            }

            @Override
            public void onFailure() {
                if (pendingCheckBox != null) {
                    // Example: after a refused request the box is still checked, so the flag
                    // becomes true. The resulting unchecked event is then swallowed, which keeps
                    // the listener from calling cancelScopes.
                    ignoreChecked = pendingCheckBox.isChecked();
                    pendingCheckBox.setChecked(false);
                }
            }
        });

    }

    public final void refreshAuthStatus() {
        // The status callback has no body, so this query updates no box.
        HealthKitAuthHelper.queryAuthStatus(this, authToken,  new ReadDataCallback() {

        });
    }
}
