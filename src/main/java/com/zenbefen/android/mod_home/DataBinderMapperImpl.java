/*
 * getDataBinder turns a layout resource id into the binding for a view inflated from that layout.
 * It looks the id up in two steps: the resource id first maps to a small local constant, and the
 * view's tag must then name that same layout.
 */
package com.zenbefen.android.mod_home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.mod_home.databinding.FragmentBottomNavigationBarBindingImpl;
import com.zenbefen.android.mod_home.databinding.FragmentHomeBindingImpl;

/**
 * Maps this module's data-binding layouts to their binding classes; null for any other layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR = 1;

  private static final int LAYOUT_FRAGMENTHOME = 2;

  /**
   * SparseIntArray.get returns 0 for an unknown id, so the local constants start at 1 and a 0
   * means the layout is not one of these.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_navigation_bar, LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For fragment_home, the view's tag must equal layout/fragment_home_0; a missing tag throws
    // RuntimeException and any other tag throws IllegalArgumentException.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR:
          if ("layout/fragment_bottom_navigation_bar_0".equals(tag)) {
            return new FragmentBottomNavigationBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_navigation_bar is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTHOME:
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
    }
    return null;
  }
}
