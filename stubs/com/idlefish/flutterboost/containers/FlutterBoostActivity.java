// Stand-in for FlutterBoost's FlutterBoostActivity (not served; no Flutter engine runs here): the
// intent builder puts the page's url, params and launch configs in the extras; the activity shows
// the url in place of the Flutter view.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

/**
 * Extends a plain Activity where FlutterBoost's activity extends FlutterActivity, so none of
 * FlutterActivity's engine or lifecycle handling runs here.
 */
public class FlutterBoostActivity extends Activity {
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_URL_PARAM = "url_param";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView view = new TextView(this);
    view.setText(getUrl());
    setContentView(view);
  }

  public String getUrl() {
    return getIntent().getStringExtra(EXTRA_URL);
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getUrlParams() {
    return (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_URL_PARAM);
  }

  public static class CachedEngineIntentBuilder {
    private final Class<? extends FlutterBoostActivity> activityClass;
    private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
        FlutterActivityLaunchConfigs.BackgroundMode.opaque;
    private boolean destroyEngineWithActivity;
    private String url;
    private HashMap<String, Object> params;

    public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
      this.activityClass = activityClass;
    }

    public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
      backgroundMode = mode;
      return this;
    }

    public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
      destroyEngineWithActivity = destroy;
      return this;
    }

    public CachedEngineIntentBuilder url(String url) {
      this.url = url;
      return this;
    }

    public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
      this.params = params == null ? null : new HashMap<>(params);
      return this;
    }

    public Intent build(Context context) {
      // The background mode and destroy flag only become extras that nothing here reads, whereas
      // the real activity applies them.
      return new Intent(context, activityClass)
          .putExtra("background_mode", backgroundMode.name())
          .putExtra("destroy_engine_with_activity", destroyEngineWithActivity)
          .putExtra(EXTRA_URL, url)
          .putExtra(EXTRA_URL_PARAM, params);
    }
  }
}
