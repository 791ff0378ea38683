/*
 * Title bar view that inflates its own layout into itself, then offers a setter for each part's
 * visibility, image or title text. setClickListener sends taps on all four parts to one listener
 * and tags each with a ClickType, so a single handler can tell them apart.
 */
package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenbefen.android.lib_hogeview.R

/**
 * Title bar: back and second left buttons, a centred title and a menu button on the right.
 */
class ActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val btnLeft: ImageView
    private val btnLeftSecond: ImageView
    private val titleView: TextView
    private val btnRight: ImageView

    init {
        // attachToRoot true makes the layout's views children of this FrameLayout, and the lookups
        // below need these four ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.hogeview_action_bar, this, true)
        btnLeft = findViewById(R.id.btn_left)
        btnLeftSecond = findViewById(R.id.btn_left_second)
        titleView = findViewById(R.id.title)
        btnRight = findViewById(R.id.btn_right)
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, as do the other three
     * visibility setters.
     */
    fun setLeftButtonVisibility(visibility: Int) {
        btnLeft.visibility = visibility
    }

    fun setLeftSecondVisibility(visibility: Int) {
        btnLeftSecond.visibility = visibility
    }

    fun setTitleTextVisibility(visibility: Int) {
        titleView.visibility = visibility
    }

    fun setRightButtonVisibility(visibility: Int) {
        btnRight.visibility = visibility
    }

    fun setBtnLeftDrawable(drawable: Drawable) = btnLeft.setImageDrawable(drawable)

    fun setBtnLeftSecondDrawable(drawable: Drawable) = btnLeftSecond.setImageDrawable(drawable)

    fun setBtnRightDrawable(drawable: Drawable) = btnRight.setImageDrawable(drawable)

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Calling again replaces all four listeners; the left button reports BACK and the right one
     * MENU, and the tapped view is passed along.
     */
    fun setClickListener(listener: ClickListener) {
        btnLeft.setOnClickListener { listener.onClick(ClickType.BACK, it) }
        btnLeftSecond.setOnClickListener { listener.onClick(ClickType.LEFT_SECOND, it) }
        titleView.setOnClickListener { listener.onClick(ClickType.TITLE, it) }
        btnRight.setOnClickListener { listener.onClick(ClickType.MENU, it) }
    }

    interface ClickListener {
        fun onClick(clickType: ClickType, view: View)
    }

    enum class ClickType { BACK, LEFT_SECOND, TITLE, MENU }
}
