/*
 * Abstract holder of the container FrameLayout. Its constructor passes the component, the root and
 * the count of observed fields to ViewDataBinding, and keeps the view.
 */
package com.zenbefen.android.lib_architecture.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.activity_fragment_container, whose root is the fragment container.
 */
public abstract class ActivityFragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  protected ActivityFragmentContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
