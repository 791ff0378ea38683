package app.view

import android.view.View
import android.view.ViewGroup

/**
 * ViewGroup helpers.
 *
 * Returns the child at [index], or throws [IndexOutOfBoundsException] if there is none.
 */
fun ViewGroup.getChildOrThrow(index: Int): View = getChildAt(index)
    ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
