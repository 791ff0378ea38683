/*
 * Turns a Tabbar configuration into what a tab bar needs: pixel sizes converted from dp, one icon
 * view and one selected/unselected drawable per item, and optional badges read from each item's
 * config map. When AppFramework has a theme config, images come from the theme folder's image
 * directory, with the item's own images as fallback; otherwise only the item's images are used.
 * Each image name is first tried with the theme suffix added by resolveResourceName, and the plain
 * name is kept when that variant is missing. Badge views are sized at creation and get their
 * rounded background only after layout.
 */
package tabbar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.bumptech.glide.request.RequestOptions
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_architecture.model.Badge
import com.zenbefen.android.lib_architecture.model.Tabbar
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.lib_hogeview.view.HogeTextView
import common.GsonUtil
import util.PathUtil
import common.SizeUtil
import org.libpag.PAGFile
import org.libpag.PAGView
import shape.ShapeDrawableFactory
import tabitem.TabItemProvider
import util.ColorUtil
import util.DensityUtil
import util.ImageLoader
import util.applyDefaults
import util.dp2px
import java.io.File

/**
 * Tab item view 提供者，生产 badge
 */
open class TabBadgeProvider(dataSource: Tabbar) : TabItemProvider<Tabbar>(dataSource) {

    override fun getBumpHeightPx() = DensityUtil.dp2px(dataSource.base.bumpHeight)

    override fun getImageHeightPx() = DensityUtil.dp2px(dataSource.base.imageHeight)

    override fun getImageWidthPx() = DensityUtil.dp2px(dataSource.base.imageWidth)

    override fun getBarHeightPx() = DensityUtil.dp2px(dataSource.base.height)

    override fun getBarStyle() = dataSource.base.style

    override fun getItemCount() = dataSource.items.size


    /**
     * indexOfFirst gives -1 when startSign is empty or no item's sign matches, and coerceAtLeast
     * turns that into 0; with signs a, b, c and startSign b the result is 1.
     */
    override fun getStartIndex() = dataSource.items.indexOfFirst {
        !TextUtils.isEmpty(dataSource.base.startSign) && it.sign == dataSource.base.startSign
    }.coerceAtLeast(0)


    // 创建 Tab 图标 View
    override fun createTabView(position: Int, context: Context): View {

        val themeConfig = AppFramework.getThemeConfig()

        if (themeConfig != null) {

            // position indexes both dataSource.items and themeConfig.mainTab.tab, so the theme's
            // tab list needs at least as many entries as there are items.
            val item = dataSource.items[position]

            val selectPath = PathUtil.toAbsolutePath(item.selectImage)
            val selectDrawable = BitmapDrawable.createFromPath(selectPath)

            // The view shows the theme's selected image, with the item's own selected bitmap
            // passed along as placeholder and error image.
            return createImageView(
                context,
                themeConfig.mainTab.tab[position].selected,
                "${AppFramework.getThemeFolder()}${File.separator}image",
                selectDrawable
            )
        }

        val readyResName = dataSource.items[position].selectImage
        return createImageView(context,readyResName)
    }

    override fun createBadgeView(position: Int, context: Context): HogeTextView? {

        // No view is made when the item has no parsable badge or its badge is disabled.
        return this.getBadge(position)?.takeIf {
            it.enable
        }?.let { badge ->

            val view = HogeTextView(context)
            // One line, set before a dot's height, which a line cap set later would replace.
            view.maxLines = 1
            // A dot badge has no text and is a square of dotBadgeWidth on each side, which the
            // half-height corner radius later rounds into a circle.
            if (badge.isDotBadgeStyle) {
                view.text = ""
                view.width = SizeUtil.toPixelSize(badge.dotBadgeWidth.dp2px())
                view.height = SizeUtil.toPixelSize(badge.dotBadgeWidth.dp2px())
            } else {
                if (badge.textBold) {
                    view.typeface = Typeface.DEFAULT_BOLD
                }
            }

            view.applyDefaults()
            view.textSize = badge.textSize
            view.gravity = Gravity.CENTER
            view.setTextColor(ColorUtil.parseColor(badge.textColor))
            if (!badge.isDotBadgeStyle) {
                view.setPadding(
                    SizeUtil.toPixelSize(badge.padding.left.dp2px()),
                    SizeUtil.toPixelSize(badge.padding.top.dp2px()),
                    SizeUtil.toPixelSize(badge.padding.right.dp2px()),
                    SizeUtil.toPixelSize(badge.padding.bottom.dp2px())
                )
            }
            // 保证 badge view 的 height 获取的是有效值
            view.post {
                // The corner radius is half the laid-out height, so the ends are fully round: a
                // badge 24 px high gets radius 12.
                updateBadgeBackground(view, badge)
            }
            view
        }
    }

    private fun updateBadgeBackground(view: HogeTextView, badge: Badge) {
        view.background =
            ShapeDrawableFactory.create(
                view.height / 2f,
                ColorUtil.parseColor(badge.backgroundColor)
            )
    }

    override fun getBadgeWidth(position: Int): Float {

        return this.getBadge(position)?.takeIf {
            it.isDotBadgeStyle
        }?.let {
            // Only dot badges report a width; number badges and items without a badge give 0.
            it.dotBadgeWidth.dp2px()
        } ?: 0f
    }

    override fun getBadgeOffset(position: Int, badgeView: HogeTextView): Pair<Float, Float> {

        return this.getBadge(position)?.let { badge ->

            val offsetX = badge.offsetX
            val offsetY = badge.offsetY

            // x moves left by the badge's width: the dot width, or for number badges the measured
            // width of numberBadgeMaxText plus left and right padding; offsetY is used as given.
            // For example, offsetX 30 and a dot width that dp2px turns into 24 give x = 6.
            val x = offsetX - if (badge.isDotBadgeStyle) {
                badge.dotBadgeWidth.dp2px()
            } else {
                (badgeView.paint.measureText(badge.numberBadgeMaxText) + badge.padding.left.dp2px() + badge.padding.right.dp2px())
            }

            Pair(x, offsetY)
        } ?: Pair(0f, 0f)
    }

    fun getBadge(position: Int): Badge? {
        // A badge is found only when config is a Map with a badge key whose value is itself a Map;
        // that inner map is turned back into JSON and parsed into a Badge. Any other shape gives
        // null.
        return dataSource.items[position].config?.let { config ->
            (config as? Map<*, *>)?.takeIf { it.containsKey("badge") }
        }?.let { map ->
            map["badge"]?.let { value ->
                (value as? Map<*, *>)?.let { map ->
                    Badge(true).parse(GsonUtil.toJson(map))
                }
            }
        }
    }


    /**
     * 创建 Tab 选中/未选中状态图
     */
    override fun createStateDrawable(position: Int, context: Context): Drawable {

        val item = dataSource.items[position]

        val selector = StateListDrawable()

        val normalDrawable: Drawable?
        val selectedDrawable: Drawable?

        val themeConfig = AppFramework.getThemeConfig()

        // For each state, loadDrawable on the theme path is tried first, then the plain theme
        // bitmap, then the item's own image.
        if (themeConfig != null) {

            val path = AppFramework.getThemeFolder()
            val normalPath = "${path}${File.separator}image${File.separator}${themeConfig.mainTab.tab[position].normal}"
            val selectPath = "${path}${File.separator}image${File.separator}${themeConfig.mainTab.tab[position].selected}"

            normalDrawable = BitmapDrawable.createFromPath(normalPath)
            selectedDrawable = BitmapDrawable.createFromPath(selectPath)

            // 皮肤包图片不存在时，降级使用 item 配置的图片
            val itemNormalPath = PathUtil.toAbsolutePath(item.image)
            val itemNormalDrawable = BitmapDrawable.createFromPath(itemNormalPath)
            val itemSelectPath = PathUtil.toAbsolutePath(item.selectImage)
            val itemSelectedDrawable = BitmapDrawable.createFromPath(itemSelectPath)

            // The unselected entry matches any state set without state_selected and the selected
            // entry any set with it, so exactly one applies at a time.
            selector.addState(
                intArrayOf(-android.R.attr.state_selected),
                loadDrawable(normalPath) ?: (normalDrawable ?: itemNormalDrawable)
            )
            selector.addState(
                intArrayOf(android.R.attr.state_selected),
                loadDrawable(selectPath) ?: (selectedDrawable ?: itemSelectedDrawable)
            )
        } else {
            val normalPath = PathUtil.toAbsolutePath(item.image)
            val normalDrawable = BitmapDrawable.createFromPath(normalPath)
            val selectPath = PathUtil.toAbsolutePath(item.selectImage)
            val selectedDrawable = BitmapDrawable.createFromPath(selectPath)

            // Without a theme, the suffixed item image is tried first and the plain item bitmap is
            // the fallback.
            selector.addState(
                intArrayOf(-android.R.attr.state_selected),
                loadDrawable(item.image) ?: (normalDrawable)
            )
            selector.addState(
                intArrayOf(android.R.attr.state_selected),
                loadDrawable(item.selectImage) ?: (selectedDrawable)
            )
        }

        return selector
    }

    fun loadDrawable(imageName: String): Drawable? {
        // Returns null when the suffixed file cannot be opened or decoded, and callers then fall
        // back to another image.
        val readyResName = resolveResourceName(imageName)
        val path = PathUtil.toAbsolutePath(readyResName)
        return BitmapDrawable.createFromPath(path)
    }


    /**
     * @return 添加_{theme} tag 后缀的图片名称
     */
    fun resolveResourceName(resourceName: String): String {

        // Names without a dot are returned unchanged. With suffix "Dark", "home.png" becomes
        // "home_dark.png", and "a.b.png" becomes "a.b_dark.png".
        return if (!resourceName.contains(".")) {
            resourceName
        } else {
            try {

                val readyResName = resourceName.split(".")
                val themeTag = PathUtil.getThemeSuffix()

                if (themeTag.isEmpty()) {
                    resourceName
                } else {
                    readyResName.dropLast(1).joinToString(".") + "_" + themeTag.lowercase() + "." + readyResName.last()
                }
            } catch (e: Exception) {
                // Any exception while reading the suffix or building the name keeps the original
                // name.
                resourceName
            }
        }
    }

    // 路径含 / 时按文件路径加载，否则按资源名称转换为绝对路径加载；.pag 文件使用 PAGView 显示
    // 优先使用添加了主题后缀的图片
    fun createImageView(
        context: Context,
        fileName: String,
        parentPath: String = "",
        drawable: Drawable? = null
    ): View {

        // finalPath starts as the unsuffixed name, joined to parentPath when one is given, and is
        // replaced only if the suffixed variant is found.
        var finalPath = if (parentPath.isEmpty()) fileName else "${parentPath}${File.separator}$fileName"

        try {

            val resolveResourceName = if (parentPath.isEmpty()) {
                resolveResourceName(fileName)
            } else {
                "${parentPath}${File.separator}${resolveResourceName(fileName)}"
            }

            // Names containing / are checked as files on disk; bare names are converted with
            // PathUtil and accepted only if they decode as a bitmap. A failed check or any
            // exception leaves finalPath unchanged.
            val path: String? = if (resolveResourceName.contains("/")) {

                val file = File(resolveResourceName)
                if (file.exists()) {
                    resolveResourceName
                } else {
                    null
                }

            } else {

                val path = PathUtil.toAbsolutePath(resolveResourceName)
                val drawable = BitmapDrawable.createFromPath(path)
                if (drawable != null) {
                    resolveResourceName
                } else {
                    null
                }
            }

            if (!path.isNullOrEmpty()) {
                finalPath = path
            }
        } catch (e: Exception) {
        }

        var view: View? = null
        // A .pag name plays in a PAGView, loaded from the path as it stands when it contains / and
        // from the converted absolute path otherwise.
        if (finalPath.endsWith(".pag")) {
            view = PAGView(context)
            val pagFile = PAGFile.Load(
                if (finalPath.contains("/")) {
                    finalPath
                } else {
                    PathUtil.toAbsolutePath(finalPath)
                }
            )
            (view as PAGView).setComposition(pagFile)
        } else {
            view = HogeImageView(context)

            // Full paths load with the passed drawable as placeholder and error image; bare names
            // are converted and loaded without those options.
            if (finalPath.contains("/")) {

                var requestOptions = RequestOptions()
                requestOptions = requestOptions.placeholder(drawable)
                requestOptions = requestOptions.error(drawable)
                ImageLoader.loadImage(context, finalPath, view, requestOptions)
            } else {
                val path = PathUtil.toAbsolutePath(finalPath)
                ImageLoader.loadImage(context, path, view)
            }
        }

        return view
    }

}
