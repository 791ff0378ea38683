/*
 * Concrete binding for fragment_video_capture with no layout variables or observable fields. The
 * constructor maps the hierarchy into an eight-slot array: slot 0 is the root LinearLayout and
 * slots 1 to 7 are the views keyed in sViewsWithIds. It passes slots 1 to 7 to the superclass,
 * then marks itself dirty. With nothing to bind, executeBindings only clears the dirty flag.
 */
package com.zenbefen.android.mod_videocapture.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.mod_videocapture.R;

public class FragmentVideoCaptureBindingImpl extends FragmentVideoCaptureBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The numbers are array slots, not ids; they must agree with the indexes read in the private
    // constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llTopTitle, 1);
    sViewsWithIds.put(R.id.tvDemo, 2);
    sViewsWithIds.put(R.id.videPlayerContainerCard, 3);
    sViewsWithIds.put(R.id.videPlayerContainer, 4);
    sViewsWithIds.put(R.id.spacer, 5);
    sViewsWithIds.put(R.id.videoCaptureContainer, 6);
    sViewsWithIds.put(R.id.uploadVideoInfoView, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentVideoCaptureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentVideoCaptureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.zenbefen.android.lib_hogeview.view.ActionBar) bindings[1]
        , (android.view.View) bindings[5]
        , (com.zenbefen.android.lib_hogeview.view.HogeTextView) bindings[2]
        , (com.zenbefen.android.mod_videocapture.view.UploadVideoInfoView) bindings[7]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[3]
        , (android.widget.FrameLayout) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag and then calling setRootTag stores this binding on the root, so it
    // can later be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used. The field starts with all bits set, so hasPendingBindings
        // is true until the first executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Reports any variable id as set, since the layout declares none.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
