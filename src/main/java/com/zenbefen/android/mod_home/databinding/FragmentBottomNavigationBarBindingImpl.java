/*
 * Concrete binding for the bottom navigation layout. The constructor collects the views by id,
 * then marks the binding dirty and asks for a rebind. Setting the HomeViewModel subscribes to its
 * tabProvider LiveData, so each new value invalidates the binding again. executeBindings then
 * clears the flags and hands the current provider, if any, to the tab bar, which rebuilds its
 * cells.
 */
package com.zenbefen.android.mod_home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.mod_home.R;

import bindingvars.BR;
import tabitem.TabItemProvider;
import viewmodel.HomeViewModel;

public class FragmentBottomNavigationBarBindingImpl extends FragmentBottomNavigationBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Positions in the bindings array: index 0 is the root, 1 the bump image and 2 the tab
        // bar, which is why mapBindings is given a count of 3.
        sViewsWithIds.put(R.id.bump_image_view, 1);
        sViewsWithIds.put(R.id.bottom_tab, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentBottomNavigationBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentBottomNavigationBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.zenbefen.android.lib_hogeview.view.BottomTabView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class sets; hasPendingBindings reports true for any
                // nonzero value until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.homeFragmentViewModel == variableId) {
            setHomeFragmentViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The tab bar shows viewModel.tabProvider: the binding rebinds whenever it changes.
     */
    @Override
    public void setHomeFragmentViewModel(@Nullable HomeViewModel ViewModel) {
        // Subscribes once per new model: setting the same model again adds no observer, and null
        // clears the field without subscribing; each value the LiveData then delivers calls
        // invalidateAll.
        if (ViewModel != null && ViewModel != mHomeFragmentViewModel) {
            ViewModel.getTabProvider().observeForever(provider -> invalidateAll());
        }
        this.mHomeFragmentViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no model, or no provider posted yet, the tab bar is left as it is.
        TabItemProvider<?> provider = mHomeFragmentViewModel == null ? null : mHomeFragmentViewModel.getTabProvider().getValue();
        if (provider != null) {
            bottomTab.setProvider(provider);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
