package com.zenbefen.android.lib_hogeview.view.indicator

import android.content.Context
import android.view.View

/** One page mark of a pager indicator; subclasses draw the selected and unselected states. */
abstract class Indicator(context: Context) : View(context) {
    abstract fun setIndicatorSelected(selected: Boolean)
}
