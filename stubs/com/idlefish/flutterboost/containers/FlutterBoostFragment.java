// Stand-in for FlutterBoost's FlutterBoostFragment (not served; no Flutter engine runs here): reads
// the page's url and params from its arguments and shows the url in place of the Flutter view.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TextView view = new TextView(inflater.getContext());
    view.setText(getUrl());
    return view;
  }

  public String getUrl() {
    return getArguments() == null ? null : getArguments().getString(FlutterBoostActivity.EXTRA_URL);
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getUrlParams() {
    Object params = getArguments() == null ? null
        : getArguments().getSerializable(FlutterBoostActivity.EXTRA_URL_PARAM);
    return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
  }
}
