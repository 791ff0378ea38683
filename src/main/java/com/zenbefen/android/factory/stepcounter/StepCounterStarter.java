package com.zenbefen.android.factory.stepcounter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps: the step counter's total since boot, less its total at the day's first
 * reading, kept as curr_step in today_step_share_prefs.
 */
public class StepCounterStarter {
    private static final StepListener LISTENER = new StepListener();

    public void start(Activity activity) {
        Context context = activity.getApplicationContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) return; // the device has no step counter
        LISTENER.prefs = context.getSharedPreferences("today_step_share_prefs", Context.MODE_PRIVATE);
        // One listener, so starting again registers nothing twice.
        sensorManager.registerListener(LISTENER, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    static class StepListener implements SensorEventListener {
        SharedPreferences prefs;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float total = event.values[0];
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            float offset = prefs.getFloat("step_offset", total);
            if (!today.equals(prefs.getString("step_date", null))) {
                offset = total;
            } else if (total < offset) {
                // The counter restarted with a reboot.
                offset = total - prefs.getFloat("curr_step", 0f);
            }
            prefs.edit().putString("step_date", today).putFloat("step_offset", offset)
                    .putFloat("curr_step", total - offset).apply();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
