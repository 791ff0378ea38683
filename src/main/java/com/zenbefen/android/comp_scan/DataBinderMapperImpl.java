package com.zenbefen.android.comp_scan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.comp_scan.databinding.ActivityScanRecordsBindingImpl;

/**
 * Maps this module's data-binding layouts to their binding classes; null for any other layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSCANRECORDS = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_records, LAYOUT_ACTIVITYSCANRECORDS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_ACTIVITYSCANRECORDS) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Any other tag means the view did not come from this layout.
      if ("layout/activity_scan_records_0".equals(tag)) {
        return new ActivityScanRecordsBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_scan_records is invalid. Received: " + tag);
    }
    return null;
  }
}
