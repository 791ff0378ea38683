package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The Flutter module's route root, in the form ARouter's compiler writes it.
 */
public class ARouter$$Root$$modflutter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("flutter", ARouter$$Group$$flutter.class);
  }
}
