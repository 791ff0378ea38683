/*
 * Returns the binding for the module's one data-bound layout, activity_fragment_container, and
 * null for every other layout id. That null lets a merged mapper go on to the next module's
 * mapper.
 */
package com.zenbefen.android.lib_architecture

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.zenbefen.android.lib_architecture.databinding.ActivityFragmentContainerBindingImpl

/**
 * Maps this module's data-binding layouts to their binding classes; null for any other layout.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        if (layoutId != R.layout.activity_fragment_container) return null
        // A missing tag, or any tag but this layout's, means the view did not come from this
        // layout; both cases throw rather than return null.
        return when (val tag = view.tag) {
            null -> throw RuntimeException("view must have a tag")
            "layout/activity_fragment_container_0" -> ActivityFragmentContainerBindingImpl(bindingComponent, view)
            else -> throw IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: $tag")
        }
    }
}
