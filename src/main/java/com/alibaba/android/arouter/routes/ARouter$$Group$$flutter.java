/*
 * Registers one fragment route in group flutter, with no typed params. The map key keeps the
 * path's case, while the path stored in the RouteMeta is lower-cased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import flutter.FlutterRouteFragment;

import java.util.Map;

/**
 * The routes of group flutter, in the form ARouter's compiler writes them.
 */
public class ARouter$$Group$$flutter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/flutter/FlutterRouteFragment", RouteMeta.build(RouteType.FRAGMENT, FlutterRouteFragment.class, "/flutter/flutterroutefragment", "flutter", null, -1, -2147483648));
  }
}
