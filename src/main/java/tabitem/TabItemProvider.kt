package tabitem

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.zenbefen.android.lib_hogeview.view.HogeTextView

/** Builds the items of a BottomTabView from a data source: sizes in px, style, views and badges. */
abstract class TabItemProvider<T>(val dataSource: T) {
    abstract fun getBumpHeightPx(): Int
    abstract fun getImageHeightPx(): Int
    abstract fun getImageWidthPx(): Int
    abstract fun getBarHeightPx(): Int

    /** normal, selectBump (the selected item is raised) or middleBump (the middle item is). */
    abstract fun getBarStyle(): String
    abstract fun getItemCount(): Int
    open fun getStartIndex() = 0

    /** The view shown while the item is selected. */
    abstract fun createTabView(position: Int, context: Context): View

    /** The image shown while the item is not selected, with a state per selection. */
    abstract fun createStateDrawable(position: Int, context: Context): Drawable
    open fun createBadgeView(position: Int, context: Context): HogeTextView? = null

    /** The badge's width in px, or 0 to let it wrap its content. */
    open fun getBadgeWidth(position: Int) = 0f

    /** The badge's left and top from the image's top right corner, in px. */
    open fun getBadgeOffset(position: Int, badgeView: HogeTextView) = Pair(0f, 0f)
}
