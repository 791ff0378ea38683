/*
 * Declares the typed view holder for the scan records screen layout, with one final field per view
 * that has an ID and a bindable slot for a ScanRecordsViewModel. Every static inflate and bind
 * factory funnels into ViewDataBinding's internal inflation or binding for
 * R.layout.activity_scan_records. The concrete subclass produced there fills the fields through
 * the constructor. Callers obtain an instance from a factory, then hand it the view model through
 * the abstract setter.
 */
package com.zenbefen.android.comp_scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.comp_scan.R;

import viewmodel.ScanRecordsViewModel;

public abstract class ActivityScanRecordsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clEmptyView;

  @NonNull
  public final FrameLayout flHistoryArea;

  @NonNull
  public final ImageView ivEmptyHistory;

  @NonNull
  public final RecyclerView rvScanRecordsList;

  @NonNull
  public final LinearLayout scanRecordsAction;

  @NonNull
  public final ImageView scanRecordsClear;

  @NonNull
  public final ImageView scanRecordsQuit;

  @NonNull
  public final TextView scanRecordsTitle;

  /**
   * Holds the variable last given to setScanRecordsViewModel; getScanRecordsViewModel returns it
   * as stored, which is null until a value is set.
   */
  @Bindable
  public ScanRecordsViewModel mScanRecordsViewModel;

  /**
   * Receives views the subclass has already located; _localFieldCount tells the base class how
   * many observable fields it must track.
   */
  public ActivityScanRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clEmptyView, FrameLayout flHistoryArea, ImageView ivEmptyHistory,
      RecyclerView rvScanRecordsList, LinearLayout scanRecordsAction, ImageView scanRecordsClear,
      ImageView scanRecordsQuit, TextView scanRecordsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyView = clEmptyView;
    this.flHistoryArea = flHistoryArea;
    this.ivEmptyHistory = ivEmptyHistory;
    this.rvScanRecordsList = rvScanRecordsList;
    this.scanRecordsAction = scanRecordsAction;
    this.scanRecordsClear = scanRecordsClear;
    this.scanRecordsQuit = scanRecordsQuit;
    this.scanRecordsTitle = scanRecordsTitle;
  }

  public abstract void setScanRecordsViewModel(@Nullable ScanRecordsViewModel scanRecordsViewModel);

  @Nullable
  public ScanRecordsViewModel getScanRecordsViewModel() {
    return mScanRecordsViewModel;
  }

  @NonNull
  public static ActivityScanRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default DataBindingComponent, so this overload behaves like the
    // deprecated one when no component was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanRecordsBinding>inflateInternal(inflater, R.layout.activity_scan_records, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false means the returned root gets no layout params from a
    // parent until the caller adds it somewhere.
    return ViewDataBinding.<ActivityScanRecordsBinding>inflateInternal(inflater, R.layout.activity_scan_records, null, false, component);
  }

  public static ActivityScanRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanRecordsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an activity_scan_records inflation, because the
    // result of the layout lookup is cast straight to this type.
    return (ActivityScanRecordsBinding)bind(component, view, R.layout.activity_scan_records);
  }
}
