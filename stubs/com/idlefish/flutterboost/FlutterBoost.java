// Stand-in for FlutterBoost (not served; no Flutter engine runs here): gives the top activity and
// keeps the events sent to the Dart side in sentEvents, where a run can read them.
package com.idlefish.flutterboost;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lifecycle.ActivityTracker;

public class FlutterBoost {
  private static final FlutterBoost INSTANCE = new FlutterBoost();

  /** Each sent event as {key, args}, oldest first. */
  public final List<Object[]> sentEvents = new ArrayList<>();

  public static FlutterBoost instance() {
    return INSTANCE;
  }

  public Activity currentActivity() {
    return ActivityTracker.INSTANCE.current();
  }

  public void sendEventToFlutter(String key, Map<String, Object> args) {
    sentEvents.add(new Object[] {key, args});
  }
}
