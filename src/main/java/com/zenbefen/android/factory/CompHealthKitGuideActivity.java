/*
 * Presents a list of text entries, each of which triggers one authorization or data-read call on
 * HealthAuthHelper. One shared click listener dispatches on the clicked view's ID, and onCreate
 * must look up the views before attaching that listener to them. Read entries request a daily
 * summation for steps, blood pressure or heart rate on a fixed day. Authorization results come
 * back through onActivityResult to handleAuthResult. Every callback passed here has an empty body,
 * so no result is shown on screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.healthKit.R;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.HealthDataTypes;

import healthcallback.AuthResultCallback;
import healthcallback.ReadDataCallback;

import healthkit.HealthAuthHelper;

public class CompHealthKitGuideActivity extends Activity {
    public TextView initRequestAuthText;
    public TextView checkOpenAuthText;
    public TextView cancelAllAuthText;
    public TextView cancelSpecialAuthText;
    public TextView readStepDataText;
    public TextView readBloodPressureDataText;
    public TextView readHeartRateDataText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_kit_guide_layout);
        findTextViews();
        bindClickListeners();
    }

    public final void findTextViews() {
        initRequestAuthText = findViewById(R.Id.tv_init_request_auth);
        checkOpenAuthText = findViewById(R.Id.tv_check_open_auth);
        cancelAllAuthText = findViewById(R.Id.tv_cancel_all_auth);
        cancelSpecialAuthText = findViewById(R.Id.tv_cancel_special_auth);
        readStepDataText = findViewById(R.Id.tv_read_step_data);
        readBloodPressureDataText = findViewById(R.Id.tv_read_bloodpressure_data);
        readHeartRateDataText = findViewById(R.Id.tv_read_heartrate_data);
    }

    /**
     * Created with the instance, so it already exists when bindClickListeners attaches it to all
     * seven entries.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.Id.tv_init_request_auth) {
                // On each tap the setting controller is initialised first, and the default
                // authorization request follows it.
                HealthAuthHelper.initSettingController(CompHealthKitGuideActivity.this);
                HealthAuthHelper.requestDefaultAuthorization(CompHealthKitGuideActivity.this);
            } else if (id == R.Id.tv_check_open_auth) {
                HealthAuthHelper.checkHealthAppAuthorization(CompHealthKitGuideActivity.this);
            } else if (id == R.Id.tv_cancel_all_auth) {
                HealthAuthHelper.cancelHealthAuthorization(CompHealthKitGuideActivity.this, false);
            } else if (id == R.Id.tv_cancel_special_auth) {
                // no action for this entry
            } else if (id == R.Id.tv_read_step_data) {
                // The three reads use the same fixed date string and differ only in data type.
                // Steps and heart rate come from DataType, and blood pressure comes from
                // HealthDataTypes.
                HealthAuthHelper.readDailySummation(CompHealthKitGuideActivity.this, "2022-05-20", DataType.DT_CONTINUOUS_STEPS_DELTA, new ReadDataCallback() {

                });
            } else if (id == R.Id.tv_read_bloodpressure_data) {
                HealthAuthHelper.readDailySummation(CompHealthKitGuideActivity.this, "2022-05-20", HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE, new ReadDataCallback() {

                });
            } else if (id == R.Id.tv_read_heartrate_data) {
                HealthAuthHelper.readDailySummation(CompHealthKitGuideActivity.this, "2022-05-20", DataType.DT_INSTANTANEOUS_HEART_RATE, new ReadDataCallback() {

                });
            }
        }
    };

    public final void bindClickListeners() {
        initRequestAuthText.setOnClickListener(clickListener);
        checkOpenAuthText.setOnClickListener(clickListener);
        cancelAllAuthText.setOnClickListener(clickListener);
        // This entry gets the listener too, but its branch does nothing, so taps on it are
        // accepted and ignored.
        cancelSpecialAuthText.setOnClickListener(clickListener);
        readStepDataText.setOnClickListener(clickListener);
        readBloodPressureDataText.setOnClickListener(clickListener);
        readHeartRateDataText.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the request code and returned intent. Both outcome handlers are empty, so a
        // result reaches only the helper.
        HealthAuthHelper.handleAuthResult(requestCode, data, new AuthResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }
}
