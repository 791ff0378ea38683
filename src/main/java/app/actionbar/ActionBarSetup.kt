/*
 * Sets up the custom ActionBar in a single call, in five ordered steps. It first shows or hides
 * the four parts. It then sets icons and dp sizes for the visible buttons only, and sends one
 * ActionBar click callback to a separate listener for each part. On an activity whose class name
 * contains "HomeActivity", and only when a status bar colour is given, it grows the bar by the
 * status bar height. It finishes by styling the title. setupBackActionBar is a preset over
 * setupActionBar with no right button, and by default the back button finishes the activity while
 * the other clicks do nothing.
 */
package app.actionbar

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.ActionBar
import statusbar.StatusBarColor
import statusbar.StatusBarHelper

/**
 * ActionBar配置工具方法
 * 用于统一管理ActionBar的显示、样式和交互
 */

/**
 * 配置ActionBar
 * 统一 ActionBar 的布局和交互行为
 *
 * @receiver 需要配置的ActionBar
 * @param activity Activity实例（用于finish等操作）
 * @param showLeftButton 是否显示左侧按钮
 * @param showLeftSecondButton 是否显示左侧第二个按钮
 * @param showRightButton 是否显示组合的右侧按钮
 * @param leftBtnDrawable 左侧按钮的Drawable
 * @param leftBtnSize 左侧按钮大小
 * @param leftSecondBtnDrawable 左侧第二个按钮的Drawable
 * @param leftSecondBtnSize 左侧第二个按钮大小
 * @param title 标题文本
 * @param titleTextSize 标题文字大小
 * @param titleTextColor 标题文字颜色
 * @param boldTitle 是否粗体显示
 * @param statusBarColor 状态栏颜色
 * @param rightBtnDrawable 组合右侧按钮的Drawable
 * @param rightBtnSize 组合右侧按钮大小
 * @param onLeftBtnClickListener 左侧按钮点击事件
 * @param onTitleClickListener 标题点击事件
 * @param onRightBtnClickListener 组合右侧按钮点击事件
 */
fun ActionBar.setupActionBar(
    activity: Activity,
    showLeftButton: Boolean = !activity.javaClass.name.contains("HomeActivity"),
    showLeftSecondButton: Boolean = false,
    showTitle: Boolean = true,
    showRightButton: Boolean = true,
    leftBtnDrawable: Drawable? = resources.getDrawable(com.zenbefen.android.lib_base.R.drawable.back_white),
    leftBtnSize: Size = Size(25, 25),
    leftSecondBtnDrawable: Drawable? = resources.getDrawable(com.zenbefen.android.lib_base.R.drawable.close),
    leftSecondBtnSize: Size = Size(35, 35),
    title: String = "",
    titleTextSize: Float = 18f,
    titleTextColor: Int = Color.parseColor("#FF000000"),
    boldTitle: Boolean = false,
    statusBarColor: StatusBarColor? = null,
    rightBtnDrawable: Drawable? = resources.getDrawable(com.zenbefen.android.lib_base.R.drawable.more),
    rightBtnSize: Size = Size(25, 25),
    onLeftBtnClickListener: View.OnClickListener = View.OnClickListener { finishOnClick(activity, it) },
    onLeftSecondBtnClickListener: View.OnClickListener = View.OnClickListener { ignoreLeftSecondClick(it) },
    onTitleClickListener: View.OnClickListener = View.OnClickListener { ignoreTitleClick(it) },
    onRightBtnClickListener: View.OnClickListener = View.OnClickListener { ignoreRightClick(it) }
) {
    // ============== 1. 组件的可见性 ==============
    setLeftButtonVisibility(if (showLeftButton) View.VISIBLE else View.GONE)
    // Visibility is set for every part on each call, so a part shown by an earlier call is hidden
    // again when its flag is false.
    setTitleTextVisibility(if (showTitle) View.VISIBLE else View.GONE)
    setRightButtonVisibility(if (showRightButton) View.VISIBLE else View.GONE)
    setLeftSecondVisibility(if (showLeftSecondButton) View.VISIBLE else View.GONE)

    // ============== 2. 组件的资源（图标 + 大小）==============
    // 左侧按钮
    if (showLeftButton) {
        // A null drawable keeps whatever icon the button already has, but the size below is still
        // applied.
        leftBtnDrawable?.let { setBtnLeftDrawable(it) }
        // Size is applied only if the view exists; e.g. Size(25, 25) passes 25f for both sides to
        // SizeUtils.dp2px.
        findViewById<View>(R.id.btn_left)?.apply {
            // The Int size is turned into a Float and then converted from dp to pixels, so
            // Size(25, 25) becomes dp2px(25f) for each side.
            layoutParams.width = SizeUtils.dp2px(leftBtnSize.width * 1.0f)
            layoutParams.height = SizeUtils.dp2px(leftBtnSize.height * 1.0f)
        }
    }

    // 左侧第二个按钮
    if (showLeftSecondButton) {
        leftSecondBtnDrawable?.let { setBtnLeftSecondDrawable(it) }
        // The default Size(35, 35) makes this button larger than the 25 dp left and right buttons.
        findViewById<View>(R.id.btn_left_second)?.apply {
            layoutParams.width = SizeUtils.dp2px(leftSecondBtnSize.width * 1.0f)
            layoutParams.height = SizeUtils.dp2px(leftSecondBtnSize.height * 1.0f)
        }
    }

    // 组合的右侧按钮
    if (showRightButton) {
        rightBtnDrawable?.let { setBtnRightDrawable(it) }
        // The right button is sized only when it is shown, so a hidden right button keeps its old
        // layout size.
        findViewById<View>(R.id.btn_right)?.apply {
            layoutParams.width = SizeUtils.dp2px(rightBtnSize.width * 1.0f)
            layoutParams.height = SizeUtils.dp2px(rightBtnSize.height * 1.0f)
        }
    }

    // ============== 3. 组件的点击事件 ==============
    setClickListener(object : ActionBar.ClickListener {
        // The ActionBar reports which part was tapped through ClickType, and each type goes to its
        // own listener. Any other type is dropped by the else branch.
        override fun onClick(clickType: ActionBar.ClickType, view: View) {
            when (clickType) {
                ActionBar.ClickType.BACK -> onLeftBtnClickListener.onClick(view)
                ActionBar.ClickType.LEFT_SECOND -> onLeftSecondBtnClickListener.onClick(view)
                ActionBar.ClickType.TITLE -> onTitleClickListener.onClick(view)
                ActionBar.ClickType.MENU -> onRightBtnClickListener.onClick(view)
                else -> {}
            }
        }
    })

    // ============== 4. 沉浸式状态栏（首页会用到） ==============
    if (activity.javaClass.name.contains("HomeActivity") && statusBarColor != null) {
        // The status bar is first made transparent through BarUtils, and then StatusBarHelper
        // applies the requested colour.
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT)

        StatusBarHelper.setStatusBarColor(activity, statusBarColor.value())
        // Height and top padding grow by the same status bar height, so the buttons and title sit
        // below the status bar with their old space. For example, a 50 px bar under a 24 px status
        // bar becomes 74 px with 24 px more top padding.
        layoutParams.height += StatusBarHelper.getStatusBarHeight()
        setPadding(
            paddingLeft,
            paddingTop + StatusBarHelper.getStatusBarHeight(),
            paddingRight,
            paddingBottom
        )
    }

    // ============== 5. 标题的文字大小、粗细等==============
    setTitle(title)
    // The title view is styled after setTitle. Bold is only ever turned on here, so passing false
    // does not clear a bold typeface set earlier.
    findViewById<TextView>(R.id.title).apply {
        setTextSize(titleTextSize)
        setTextColor(titleTextColor)
        if (boldTitle) {
            setTypeface(Typeface.DEFAULT_BOLD)
        }
    }
}

/**
 * 配置带返回按钮的ActionBar
 * 默认给个白色返回图标
 */
fun ActionBar.setupBackActionBar(
    activity: Activity,
    leftBtnDrawable: Drawable? = resources.getDrawable(
        com.zenbefen.android.lib_base.R.drawable.back_white), // 默认白色返回图标
    leftBtnSize: Size = Size(25, 25),
    title: String,
    titleTextSize: Float = 18f,
    titleTextColor: Int = Color.parseColor("#FF000000"),
    boldTitle: Boolean = false,
    statusBarColor: StatusBarColor? = StatusBarColor.WHITE,
    onLeftBtnClickListener: View.OnClickListener = View.OnClickListener { finishOnBackClick(
        activity,
        it) }
) {
    // The back button is hidden on HomeActivity. The default WHITE status bar colour only takes
    // effect on that same activity, because step 4 checks the class name.
    setupActionBar(
        activity = activity,
        showLeftButton = !activity.javaClass.name.contains("HomeActivity"), // 返回啦！
        showTitle = true, // 默认有标题！
        showRightButton = false, // 返回页面没有右侧按钮！
        leftBtnDrawable = leftBtnDrawable,
        leftBtnSize = leftBtnSize,
        title = title,
        titleTextSize = titleTextSize,
        titleTextColor = titleTextColor,
        boldTitle = boldTitle,
        statusBarColor = statusBarColor,
        onLeftBtnClickListener = onLeftBtnClickListener
    )
}

/**
 * Default back action for setupActionBar: finishes the activity, and the tapped view is not used.
 */
private fun finishOnClick(activity: Activity, view: View) {
    activity.finish()
}

/**
 * No-op defaults, so tapping a part with no listener given does nothing.
 */
private fun ignoreLeftSecondClick(view: View) {
}

private fun ignoreTitleClick(view: View) {
}

private fun ignoreRightClick(view: View) {
}

/**
 * Default back action for setupBackActionBar, and it does the same as finishOnClick.
 */
private fun finishOnBackClick(activity: Activity, view: View) {
    activity.finish()
}
