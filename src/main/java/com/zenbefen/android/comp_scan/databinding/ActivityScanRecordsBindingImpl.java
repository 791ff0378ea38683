/*
 * Concrete binding for the scan records layout: it walks the inflated hierarchy once, maps each
 * view ID to a fixed slot and passes the typed views to the abstract base. Pending work is tracked
 * in a single dirty mask guarded by the instance lock. invalidateAll sets the mask and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it without writing any view
 * property. The view model is stored through setVariable or its typed setter.
 */
package com.zenbefen.android.comp_scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.comp_scan.R;

import binding.BR;

import viewmodel.ScanRecordsViewModel;

public class ActivityScanRecordsBindingImpl extends ActivityScanRecordsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array that mapBindings builds. Slot 0 is taken by the root, so
        // IDs start at 1, and the count of 9 passed below is eight IDs plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scan_records_action, 1);
        sViewsWithIds.put(R.id.scan_records_quit, 2);
        sViewsWithIds.put(R.id.scan_records_title, 3);
        sViewsWithIds.put(R.id.scan_records_clear, 4);
        sViewsWithIds.put(R.id.fl_history_area, 5);
        sViewsWithIds.put(R.id.rv_scan_records_list, 6);
        sViewsWithIds.put(R.id.cl_empty_view, 7);
        sViewsWithIds.put(R.id.iv_empty_history, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityScanRecordsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityScanRecordsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match the base constructor's parameter order; for example,
        // slot 7 is the empty-state ConstraintLayout and slot 1 the action LinearLayout. The 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to recognise the root. setRootTag then attaches this
        // binding to the root so a later lookup on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed, so any earlier bits are replaced by
                // this single flag.
                mDirtyFlags = 0x2L;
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
        // Only this one variable id is accepted. Any other id leaves the binding unchanged and
        // returns false, and a value of the wrong type fails the cast.
        if (BR.scanRecordsViewModel == variableId) {
            setScanRecordsViewModel((ScanRecordsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScanRecordsViewModel(@Nullable ScanRecordsViewModel ScanRecordsViewModel) {
        this.mScanRecordsViewModel = ScanRecordsViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, and the empty switch means every call returns
        // false.
        switch (localFieldId) {
        }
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
