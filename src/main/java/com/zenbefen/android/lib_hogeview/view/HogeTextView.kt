/*
 * Plain TextView open to subclasses; BottomTabView takes its tab badges as this type.
 */
package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class HogeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
