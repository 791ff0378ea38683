/*
 * Declares the typed view references for the fragment_video_capture layout and the static
 * factories that create them. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_video_capture. That hands the
 * view to the module's mapper, which builds the concrete FragmentVideoCaptureBindingImpl. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones
 * that take a component.
 */
package com.zenbefen.android.mod_videocapture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.view.ActionBar;
import com.zenbefen.android.lib_hogeview.view.HogeTextView;
import com.zenbefen.android.mod_videocapture.R;
import com.zenbefen.android.mod_videocapture.view.UploadVideoInfoView;

public abstract class FragmentVideoCaptureBinding extends ViewDataBinding {
  @NonNull
  public final ActionBar llTopTitle;

  @NonNull
  public final View spacer;

  @NonNull
  public final HogeTextView tvDemo;

  @NonNull
  public final UploadVideoInfoView uploadVideoInfoView;

  @NonNull
  public final FrameLayout videPlayerContainer;

  @NonNull
  public final CardView videPlayerContainerCard;

  @NonNull
  public final FrameLayout videoCaptureContainer;

  /**
   * Only subclasses supply the seven views, already looked up from the inflated hierarchy;
   * _localFieldCount goes to ViewDataBinding for observable fields and is 0 from the shown
   * subclass.
   */
  public FragmentVideoCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBar llTopTitle, View spacer, HogeTextView tvDemo, UploadVideoInfoView uploadVideoInfoView,
      FrameLayout videPlayerContainer, CardView videPlayerContainerCard,
      FrameLayout videoCaptureContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTopTitle = llTopTitle;
    this.spacer = spacer;
    this.tvDemo = tvDemo;
    this.uploadVideoInfoView = uploadVideoInfoView;
    this.videPlayerContainer = videPlayerContainer;
    this.videPlayerContainerCard = videPlayerContainerCard;
    this.videoCaptureContainer = videoCaptureContainer;
  }

  @NonNull
  public static FragmentVideoCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the root's layout parameters are not
    // resolved against any container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_capture, null, false, component);
  }

  @NonNull
  public static FragmentVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoCaptureBinding>inflateInternal(inflater, R.layout.fragment_video_capture, parent, attachToParent, component);
  }

  public static FragmentVideoCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if the view's tag differs from the layout's tag or is missing. The cast
    // holds because this layout maps only to FragmentVideoCaptureBindingImpl.
    return (FragmentVideoCaptureBinding)bind(component, view, R.layout.fragment_video_capture);
  }
}
