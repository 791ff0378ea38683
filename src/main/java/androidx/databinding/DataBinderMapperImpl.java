/*
 * Binds a layout by asking a list of module mappers in turn and taking the first binding any of
 * them returns. The constructor fills that list with three module mappers, each followed
 * depth-first by the dependencies it reports.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's merged mapper: the modules' mappers and, once each, their dependencies. A layout is
 * bound by the first mapper that owns it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private final List<DataBinderMapper> mMappers = new ArrayList<>();
  private final Set<Class<?>> mClasses = new HashSet<>();

  DataBinderMapperImpl() {
    addMapper(new com.zenbefen.android.comp_scan.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.mod_videocapture.DataBinderMapperImpl());
    addMapper(new com.zenbefen.android.mod_home.DataBinderMapperImpl());
  }

  private void addMapper(DataBinderMapper mapper) {
    // Set.add is false for a class already added, so a dependency shared by several mappers, or a
    // cycle, is added and walked only once.
    if (mClasses.add(mapper.getClass())) {
      mMappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
}
