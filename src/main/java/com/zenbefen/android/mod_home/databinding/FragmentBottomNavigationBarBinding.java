/*
 * Abstract typed binding for the bottom navigation layout. It holds the tab bar and bump image
 * views, found once when bound, and the HomeViewModel variable, whose setter the concrete subclass
 * supplies. inflate creates the layout's views and binds them; bind wraps a view already inflated
 * from that layout.
 */
package com.zenbefen.android.mod_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.view.BottomTabView;
import com.zenbefen.android.mod_home.R;

import viewmodel.HomeViewModel;

/**
 * Typed view holder for R.layout.fragment_bottom_navigation_bar: the bump-style tab bar and the image behind its middle item.
 */
public abstract class FragmentBottomNavigationBarBinding extends ViewDataBinding {
  @NonNull
  public final BottomTabView bottomTab;

  @NonNull
  public final ImageView bumpImageView;

  /**
   * Written by the subclass's setter, so getHomeFragmentViewModel returns null until a model is
   * set.
   */
  @Bindable
  protected HomeViewModel mHomeFragmentViewModel;

  protected FragmentBottomNavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomTabView bottomTab, ImageView bumpImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTab = bottomTab;
    this.bumpImageView = bumpImageView;
  }

  public abstract void setHomeFragmentViewModel(@Nullable HomeViewModel homeFragmentViewModel);

  @Nullable
  public HomeViewModel getHomeFragmentViewModel() {
    return mHomeFragmentViewModel;
  }

  @NonNull
  public static FragmentBottomNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout parameters and, when attachToRoot
    // is true, also receives the views.
    return ViewDataBinding.<FragmentBottomNavigationBarBinding>inflateInternal(inflater, R.layout.fragment_bottom_navigation_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBottomNavigationBarBinding bind(@NonNull View view) {
    // The view must be the root of this layout and carry its layout tag, or the mapper's
    // getDataBinder throws.
    return (FragmentBottomNavigationBarBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_bottom_navigation_bar);
  }
}
