/*
 * Plain ImageView open to subclasses; @JvmOverloads gives it both view constructors.
 */
package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class HogeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
