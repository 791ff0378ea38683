/*
 * Registers two routes of group videocapture, an activity and a fragment, and both take the same
 * three params. The map keys keep the path's case, while each RouteMeta holds it lower-cased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenbefen.android.mod_videocapture.activity.VideoCaptureActivity;
import com.zenbefen.android.mod_videocapture.fragment.VideoCaptureFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group videocapture, in the form ARouter's compiler writes them: the @Route classes
 * with their @Autowired params (3 = int, 8 = String).
 */
public class ARouter$$Group$$videocapture implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each double-brace map is a new anonymous HashMap subclass, filled as it is created, with id
    // and type as int and title as String.
    atlas.put("/videocapture/CompVideoCapture", RouteMeta.build(RouteType.ACTIVITY, VideoCaptureActivity.class, "/videocapture/compvideocapture", "videocapture", new HashMap<String, Integer>(){{put("id", 3); put("type", 3); put("title", 8); }}, -1, -2147483648));
    atlas.put("/videocapture/VideoCaptureFragment", RouteMeta.build(RouteType.FRAGMENT, VideoCaptureFragment.class, "/videocapture/videocapturefragment", "videocapture", new HashMap<String, Integer>(){{put("id", 3); put("type", 3); put("title", 8); }}, -1, -2147483648));
  }
}
