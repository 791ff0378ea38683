package com.zenbefen.android.lib_architecture.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for a snack bar, which a page may hand to the home.
 */
public abstract class SnackBarBinding extends ViewDataBinding {
  protected SnackBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
