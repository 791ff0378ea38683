/*
 * Hosts the home screen's tabbed child pages and its bottom tab bar. initView builds one child
 * fragment per configured page: a web link page, a native page resolved through ARouter, an
 * embedded page built from a page path, or a blank placeholder Fragment. It adds them all to one
 * container and shows only the selected one. Tab taps go through TabItemClickListener, which
 * either opens an overlay page or calls selectChildPage to swap which child is visible; event bus
 * messages can also pick a tab by index or by sign. For the two bump styles the tab bar is a
 * separately inflated layout added as a floating window and tracked in the shared bumpViews list,
 * so style, orientation and destroy events must add or remove that window.
 */
package home

import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import bindingvars.BR
import com.google.gson.Gson
import com.zenbefen.android.lib_architecture.base.BaseMvvmFragment
import com.zenbefen.android.lib_architecture.databinding.SnackBarBinding
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_architecture.model.Item
import com.zenbefen.android.lib_architecture.model.PageInfo
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.mod_flutter.FlutterChannel
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import com.zenbefen.android.mod_home.R
import com.zenbefen.android.mod_home.databinding.FragmentBottomNavigationBarBinding
import com.zenbefen.android.mod_home.databinding.FragmentHomeBinding
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import core.Delayer
import core.ResumeChecker
import event.EventBus
import eventdata.EventDataUtil
import flutter.FlutterRouteFragment
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import logging.Logger
import app.router.Router
import org.json.JSONObject
import pageswitch.DefaultPageSwitcher
import pageswitch.PageSwitcher
import player.VideoPlayerManager
import androidx.core.content.res.ResourcesCompat
import route.PageRouter
import routing.PageTransition
import startup.HomeStartup
import tracking.EventTracker
import util.DensityUtil
import common.GsonUtil
import util.SafeRunner
import util.ScreenUtil
import app.util.hide
import app.util.show
import viewmodel.HomeViewModel
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * 首页容器[HomeFragment]
 *
 */
class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    private var snackBarBinding: SnackBarBinding? = null

    /**
     *  底部导航栏凸起样式时以悬浮窗显示
     */
    private lateinit var bottomNavigationBarBinding: FragmentBottomNavigationBarBinding

    /**
     *  页面Fragment跳转规则
     */
    private var router: PageSwitcher? = null

    /**
     * activity容器展开之后子页面列表
     */
    private var pageFragments: MutableList<Fragment> = mutableListOf()

    /**
     * 子页面的配置信息
     */
    private var pageInfos: MutableList<PageInfo> = mutableListOf()

    /**
     * 日志标签
     */
    private val logTag = "HomeFragment"

    /**
     * 当前下标,默认第一个元素
     */
    private var currentIndex: Int = 0

    /**
     * 当前选中的页面
     */
    private var currentFragment: Fragment? = null

    /**
     * 底部导航栏Tab样式
     * 1.normal 普通未凸起样式
     * 2.selectBump选中项凸起样式
     * 3.middleBump中间项凸起样式
     */
    private var tabStyle = "normal"

    /**
     * 首页布局
     */
    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * 视图ViewModel的Class
     */
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Exposes the fragment's view model to the layout under the BR.viewModel binding variable.
     */
    override fun getBindingVariables(): Map<Int, Any> = mapOf(
        BR.viewModel to viewModel
    )

    override fun initArguments() {
        super.initArguments()
        // The page list is copied from AppFramework here; initView, selectChildPage and
        // sendPageParams all index into pageInfos and pageFragments by the same position.
        pageInfos.addAll(AppFramework.getPageInfoList())
        viewModel.addLifeObserver(this)
        // The floating tab bar is inflated detached (no parent, attach false), because it is later
        // added to the window manager rather than to this fragment's layout.
        bottomNavigationBarBinding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()), R.layout.fragment_bottom_navigation_bar, null, false
        )
        // These observers are registered after the floating binding is inflated, since both
        // callbacks read bottomNavigationBarBinding.
        viewModel.getTabStyle().observe(this) { onTabStyleChanged(it) }
        viewModel.getBumpHeight().observe(this) { applyBumpHeight(it) }
    }

    /**
     * 初始化布局中所有视图UI & 相关的业务逻辑
     *
     */
    override fun initView() {
        // initView can run again after an app style change, so the list and selection are reset
        // before rebuilding.
        pageFragments.clear()
        currentIndex = 0
        router = DefaultPageSwitcher()
        for (item in pageInfos) {
            if (item.pageTransition == PageTransition.embedded) {
                // A missing outlink is treated as an empty string, which the native-page check
                // below rejects on its own.
                val url = item.outlink ?: ""
                if (PageRouter.isWebLink(url)) {
                    val pageFragment = LinkPageFragment.newInstance(item)
                    pageFragments.add(pageFragment)
                } else {
                    // The page counts as native if its pageName is native, or if it has a
                    // non-empty outlink that is native.
                    if (PageRouter.isNativePage(item.pageName) || (PageRouter.isNativePage(url) && !TextUtils.isEmpty(url))) {
                        val fragments = arrayOfNulls<Fragment>(1)
                        SafeRunner.run { loadPageFragment(item, url, fragments) }
                        // loadPageFragment appends the fragment to pageFragments itself, so on
                        // success the loop only moves on; on failure a blank Fragment keeps the
                        // list aligned with pageInfos by position.
                        if (fragments[0] != null) continue
                        pageFragments.add(Fragment())
                        continue
                    }
                    val fragment = HomePageFragment.newInstance(
                        if (item.pageParam.isNullOrEmpty()) {
                            PageRouter.buildPagePath(item.pageName, item.sign)
                        } else {
                            PageRouter.buildPagePathWithParam(item.pageName, item.sign, item.pageParam)
                        }
                    )
                    fragment.setEmbedded(true)
                    // The index is looked up in pageInfos, so it matches the position of this
                    // fragment in pageFragments.
                    fragment.setPageIndex(pageInfos.indexOf(item))
                    fragment.setPageSwitcher(router)
                    pageFragments.add(fragment)
                }
            } else {
                // Non-embedded pages get a blank Fragment; selectChildPage recognises that exact
                // class and opens the page's outlink instead of showing it.
                pageFragments.add(Fragment())
            }
        }
        val tabbar = AppFramework.getTabbar()
        val startSign = tabbar?.base?.startSign ?: ""
        if (startSign.isNotEmpty()) {
            // indexOfFirst returns -1 when no item has the start sign, and max clamps that to 0.
            // For example, a start sign on the third item gives index 2.
            val index = tabbar?.items?.indexOfFirst { item -> item.sign == startSign } ?: 0
            currentIndex = max(index, 0)
        }
        val transaction = childFragmentManager.beginTransaction()
        // The pages of an earlier build (an app style change) leave the container.
        childFragmentManager.fragments.forEach { transaction.remove(it) }
        for (index in pageFragments.indices) {
            val fragment = pageFragments[index]
            Logger.d(logTag, "添加子页面：$fragment")
            // Each fragment is tagged with its hash code, which selectChildPage later uses with
            // findFragmentByTag.
            transaction.add(R.id.child_fragment_container, fragment, fragment.hashCode().toString())
            if (currentIndex == index) {
                currentFragment = fragment
            } else {
                // Every child except the start page is added hidden, so only currentFragment is
                // visible after the commit.
                transaction.hide(fragment)
            }
        }
        // The commit is posted to the main looper, so it runs in a later main-thread message
        // rather than inside initView.
        Handler(Looper.getMainLooper()).post {
            transaction.commit()
        }
        HomeStartup.start(context, lifecycleScope)
    }

    /**
     * Builds a native page through ARouter. The result goes out through the one-slot array so the
     * caller can tell, even when SafeRunner catches an exception, whether a fragment was produced.
     */
    private fun loadPageFragment(item: PageInfo, url: String, fragments: Array<Fragment?>) {
        // The tag is the page path: it is derived from the URL when there is no pageName,
        // otherwise it is built from pageName and sign with pageParam appended as a query.
        val tag = if (item.pageName.isNullOrEmpty()) {
            PageRouter.pathFromUrl(url)
        } else {
            if (item.pageParam.isNullOrEmpty()) {
                PageRouter.buildPagePath(item.pageName, item.sign)
            } else {
                PageRouter.buildPagePath(item.pageName, item.sign).plus("?${item.pageParam}")
            }
        }
        // The route class name is the page name plus "Fragment"; for example, pageName "Mine"
        // gives "MineFragment".
        val className = if (item.pageName.isNullOrEmpty()) {
            "${PageRouter.pageNameFromUrl(url)}Fragment"
        } else {
            "${item.pageName}Fragment"
        }
        val routerPath = PageRouter.routePathOf(className)
        val postcard = ARouter.getInstance().build(routerPath)
        postcard?.let {
            // Query parameters parsed from the tag are copied onto the postcard, along with the
            // page sign taken from the same tag.
            PageRouter.applyParams(it, PageRouter.parseParams(tag))
            it.withString("hmas_page_sign", PageRouter.pageSignOf(tag))
            // Only a Fragment result is kept; any other navigation result leaves the slot null, so
            // the caller adds a placeholder.
            when (val page = it.navigation()) {
                is Fragment -> {
                    fragments[0] = page
                    pageFragments.add(page)
                }
                else -> {}
            }
        }
    }

    override fun afterInit() {
        router?.attach(this)
        EventBus.with("EventNavigationHomeTabByIndex", Int::class.java, null).apply {
            // Once a request is handled, the stored event value is reset to null. The handler's
            // null check then ignores that null when it is delivered.
            observe(requireActivity(), Observer<Int> { onTabIndexRequested(it) { setValue(null) } })
        }
        EventBus.with("EventNavigationHomeTabBySign", Map::class.java, null).apply {
            observe(requireActivity(), Observer<Map<*, *>> { onTabSignRequested(it) { setValue(null) } })
        }
        AppFramework.getOpenUrlEvent().observe(this, {
            onOpenUrl(it)
        })
        EventBus.withBoolean("changeAppStyle").observe(this, {
            onChangeAppStyle(it)
        })
    }

    private fun onChangeAppStyle(change: Boolean?) {
        // Only a true value, with a tab bar configured, triggers a full reload. The page infos are
        // refetched and initView rebuilds every child, removing the old ones.
        change?.let { needClear ->
            if (needClear && AppFramework.getTabbar() != null) {
                AppFramework.reloadConfig()
                pageInfos.clear()
                pageInfos.addAll(AppFramework.getPageInfoList())
                viewModel.addLifeObserver(this)
                initView()
            }
        }
    }

    private fun onTabIndexRequested(position: Int?, clearEvent: () -> Unit) {
        // Out-of-range or null indexes are ignored and leave the event uncleared; a valid index is
        // treated as if the user had tapped that tab.
        position?.takeIf { idx -> idx >= 0 && idx < pageFragments.size }?.let { index ->
            getBottomTabOf(tabStyle).onItemClick?.onItemClick(index)
            clearEvent()
        }
    }

    private fun onTabSignRequested(data: Map<*, *>?, clearEvent: () -> Unit) {
        data?.let {
            val sign = it["sign"]
            // Each page whose sign matches launches its own coroutine. After a 60 ms delay it
            // passes the params to the page, then simulates the tab tap.
            pageInfos.forEachIndexed { index, item ->
                if (item.sign == sign) {
                    lifecycleScope.launch {
                        delay(60)
                        sendPageParams(it, index)
                        val tabView = getBottomTabOf(tabStyle)
                        tabView.onItemClick?.onItemClick(index)
                        clearEvent()
                    }
                }
            }
        }
    }

    private fun onOpenUrl(url: String?) {
        // A null URL is ignored; otherwise the URL is handed to the app router with this
        // fragment's context.
        url?.let { Router.open(it, requireContext()) }
    }

    /**
     * Passes custom parameters to a Flutter page that has none yet. It only applies when sign is a
     * String, params is a Map and the target child is a FlutterRouteFragment.
     */
    private fun sendPageParams(data: Map<*, *>, index: Int) {
        SafeRunner.run {
            val params = data["params"]
            var sign = data["sign"]
            if (sign is String && params is Map<*, *> && pageFragments[index] is FlutterRouteFragment) {
                val fragment = pageFragments[index] as FlutterRouteFragment
                Logger.d(logTag, "Alex------------>${fragment.url}")
                // The fragment's own URL, when set, replaces the requested sign as the page sign.
                if (!fragment.url.isNullOrBlank()) {
                    sign = fragment.url
                }
                val urlParams = fragment.getUrlParams()["hmas_page_custom_parameter"]
                // Parameters are injected only if the page's custom parameter map is empty and
                // params holds more than a lone "sign" entry. For example, {"sign":"a"} is
                // skipped, while {"id":1} or {"sign":"a","id":1} are injected.
                if (urlParams is Map<*, *> && urlParams.isEmpty() &&
                    params.isNotEmpty() &&
                    (params.size > 1 || (params.size == 1 && !params.containsKey("sign")))
                ) {
                    Logger.d(logTag, "Alex------------>${params}")
                    Logger.d(logTag, "Alex------------>当前切换的fragment的自定义页面参数还没有被赋值")
                    // The new bundle starts as a copy of the existing arguments, so earlier keys
                    // survive alongside the added url_param entry.
                    val bundle = Bundle(fragment.arguments)
                    val urlParamObj = HashMap<String, Any>()
                    urlParamObj["hmas_page_sign"] = sign ?: fragment.url
                    urlParamObj["hmas_page_custom_parameter"] = params
                    // The arguments are written through the mArguments field by reflection rather
                    // than through setArguments; SafeRunner wraps this block.
                    val argumentsField = Fragment::class.java.getDeclaredField("mArguments")
                    argumentsField.isAccessible = true
                    bundle.putSerializable("url_param", urlParamObj)
                    argumentsField[fragment] = bundle
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The floating bar only exists for bump styles. It is removed while a video player is
        // fullscreen in landscape, and added back in any other case if it is detached.
        if (tabStyle == "selectBump" || tabStyle == "middleBump") {
            val singleIsFullScreen = VideoPlayerManager.instance().currentPlayer()?.isFullScreen()
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && singleIsFullScreen == true) {
                if (bottomNavigationBarBinding.root.parent != null) {
                    val windowManager = requireActivity().windowManager
                    windowManager.removeView(bottomNavigationBarBinding.root)
                }
            } else {
                if (bottomNavigationBarBinding.root.parent == null) {
                    addBottomNavigationWindow()
                }
            }
        }

        // The screen leaves fullscreen on any switch to portrait, but enters it in landscape only
        // when the current player reports fullscreen.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                ScreenUtil.exitFullScreen(requireContext())
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                val singleIsFullScreen = VideoPlayerManager.instance().currentPlayer()?.isFullScreen()
                if (singleIsFullScreen == true) {
                    ScreenUtil.enterFullScreen(activity)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // bumpViews lives in the companion object, so only views still attached to a window are
        // removed before the shared list is emptied.
        bumpViews.filter { it.parent != null }.forEach { requireActivity().windowManager.removeView(it) }
        bumpViews.clear()
    }

    override fun onResume() {
        super.onResume()
        ResumeChecker.check()
    }

    /**
     * 设置snackBar视图
     */
    fun setSnackBarBinding(binding: SnackBarBinding?) {
        this.snackBarBinding = binding
    }

    /**
     * 获取snackBar视图
     */
    fun getSnackBarBinding(): SnackBarBinding? = snackBarBinding

    /**
     * 显示页面form类型为overlay
     */
    private fun showPageOverlay(pageInfo: PageInfo, pageTransition: String) {
        // The overlay opens in one of three ways: by the page's non-empty outlink through the
        // router, as a native page by path, or as a Flutter page in a transparent activity.
        SafeRunner.run {
            Logger.d(logTag, "覆盖弹出")
            val url = pageInfo.outlink?.takeIf { targetlink -> targetlink.isNotEmpty() }
            if (url != null) {
                Router.open(url, requireActivity())
                // The labelled return leaves only the SafeRunner block, which ends the method.
                return@run
            }
            // The page's stored config for its sign is parsed as a JSON string; its pageName
            // decides between the native and Flutter paths.
            val params = JSONObject(AppFramework.getPageConfigMap()[pageInfo.sign] as String)
            val paramMap = mutableMapOf<String, Any>()
            paramMap["hmas_page_sign"] = pageInfo.sign
            paramMap["hmas_page_custom_parameter"] = HashMap<String, Any>().apply {
                put("pageTransition", pageTransition)
            }
            val result = params.getString("pageName")
            if (PageRouter.isNativePage(result)) {
                val path = if (pageInfo.pageParam.isNullOrEmpty()) {
                    PageRouter.buildPagePath(pageInfo.pageName, pageInfo.sign)
                } else {
                    PageRouter.buildPagePath(pageInfo.pageName, pageInfo.sign).plus("?${pageInfo.pageParam}")
                }
                Router.navigate(path, requireActivity(), paramMap)
            } else {
                // The Flutter page opens in a transparent activity with a cached engine that is
                // kept when the activity closes. It receives the same sign and pageTransition
                // parameters as the native path.
                val intent = FlutterBoostActivity.CachedEngineIntentBuilder(HogeFlutterTransparentActivity::class.java)
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                    .destroyEngineWithActivity(false)
                    .url(params.getString("pageName"))
                    .urlParams(paramMap)
                    .build(FlutterBoost.instance().currentActivity())
                FlutterBoost.instance().currentActivity().startActivity(intent)
                // The enter and exit animations for this transition are applied right after the
                // activity starts.
                val transition = PageTransition.getAnimations(pageTransition, true)
                requireActivity()
                    .overridePendingTransition(
                        transition["enterAnim"]!!,
                        transition["exitAnim"]!!
                    )
            }
        }
    }

    /**
     * 底部导航栏Tab样式变化
     */
    private fun onTabStyleChanged(style: String) {
        this.tabStyle = style
        // The two bump styles differ only in applyBumpImage: both hide the layout's tab bar and
        // show the floating one in its own window.
        if (style == "selectBump") {
            binding.bottomTab.hide()
            bottomNavigationBarBinding.bottomTab.show()
            addBottomNavigationWindow()
        } else if (style == "middleBump") {
            applyBumpImage()
            binding.bottomTab.hide()
            bottomNavigationBarBinding.bottomTab.show()
            addBottomNavigationWindow()
        } else {
            binding.bottomTab.show()
        }
        // Listeners are rebound each time, because the active BottomTabView depends on the new
        // style.
        bindBottomTabListeners()
    }

    /**
     * 以悬浮窗形式添加凸起样式的底部导航栏
     */
    fun addBottomNavigationWindow() {
        val windowManager = requireActivity().windowManager
        val tabbar = AppFramework.getTabbar()
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // The window height covers the bar plus its bump. For example, a height of 50 and a
        // bumpHeight of 14 give dp2px(64).
        params.height = DensityUtil.dp2px(tabbar!!.base.height + tabbar.base.bumpHeight)
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.END or Gravity.BOTTOM
        // Not focusable and not touch-modal, so key input and touches outside the bar go to the
        // activity window beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        bottomNavigationBarBinding.setHomeFragmentViewModel(viewModel)
        bottomNavigationBarBinding.lifecycleOwner = this
        // Views added earlier are removed first so that only one floating bar stays attached. The
        // list is copied before the loop because entries are removed during it, and a removal
        // failure stops the loop without being rethrown.
        if (bumpViews.size > 0) {
            try {
                for (view in bumpViews.toList()) {
                    windowManager.removeView(view)
                    bumpViews.remove(view)
                }
            } catch (e: Exception) {
                // 移除旧悬浮窗失败时忽略
            }
        }
        bumpViews.add(bottomNavigationBarBinding.root)
        windowManager.addView(bottomNavigationBarBinding.root, params)
    }

    fun handleDoubleTap(tabItem: Item) {
        // Only the "hmasGoTopRefresh" double-tap action is handled natively; the Flutter side has
        // already been sent the event.
        if (TextUtils.equals(tabItem.doubleTap, "hmasGoTopRefresh")) {
            // 回到顶部刷新
            AppFramework.goTopRefresh()
        }
    }

    // 绑定底部导航栏的点击、双击监听
    fun bindBottomTabListeners() {
        val currentTabView = getBottomTabOf(tabStyle)
        // A new listener is created for whichever bar the current style selects, so taps always
        // reach the visible bar.
        currentTabView.setOnItemClick(
            TabItemClickListener(
                currentTabView,
                this
            )
        )
        // 处理双击复位和刷新逻辑
        currentTabView.setOnDoubleClick(object : BottomTabView.OnDoubleClickListener {
            override fun onDoubleClick(position: Int) {
                val items = AppFramework.getTabbar()?.items
                // Positions past the configured items are ignored. The item's sign and doubleTap
                // action are sent to Flutter as a JSON string under "data".
                if (items != null && items.size > position) {
                    val item = items[position]
                    val params = mapOf(
                        "pageSign" to item.sign,
                        "doubleTap" to item.doubleTap
                    )
                    val messageMap = HashMap<String, Any>().apply {
                        put("data", Gson().toJson(params))
                    }
                    FlutterChannel.sendEventMessage("hmasBottomTabDoubleClick", messageMap)
                    handleDoubleTap(item)
                }
            }
        })
        // Bound again on each tab style change, so the earlier observer goes first.
        EventBus.withInt("tabbar_visible").removeObservers(this)
        EventBus.withInt("tabbar_visible").observe(this, { visible ->
            onTabbarVisibilityChanged(visible)
        })
    }

    private fun onTabbarVisibilityChanged(visible: Int) {
        val tabView = getBottomTabOf(tabStyle)
        // The event's integer is applied directly as the View visibility of the active bar.
        tabView.visibility = visible
    }

    /**
     * 通过TabStyle选择底部导航栏
     */
    private fun getBottomTabOf(tabStyle: String): BottomTabView {
        // Both bump styles share the floating bar's BottomTabView; any other style value uses the
        // one in the fragment layout.
        return if (tabStyle == "selectBump") {
            bottomNavigationBarBinding.bottomTab
        } else if (tabStyle == "middleBump") {
            bottomNavigationBarBinding.bottomTab
        } else {
            binding.bottomTab
        }
    }

    fun applyBumpImage() { // Tab中间项目凸起样式根据配置图片确定
        val bumpView = bottomNavigationBarBinding.bumpImageView
        val config = AppFramework.getTabbar()
        val layoutParams = bumpView.layoutParams
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // Height is the larger of the bar height in pixels and a screen-scaled 146, plus the bump
        // capped at 14. For example, a 1080 px wide screen gives 1080/750*146 = 210.24, so 210 px;
        // that is used if dp2px(height) is smaller.
        layoutParams.height = max(
            DensityUtil.dp2px(config!!.base.height),
            // 按750宽度的设计稿等比换算凸起高度
            (screenWidth / 750f * 146).toInt()
        ) + DensityUtil.dp2px(min(14, config.base.bumpHeight))
        bumpView.layoutParams = layoutParams
        val drawable: Drawable? = context?.let {
            val resources = it.resources
            // The image is found by resource name in the app's drawables. An id of 0 means no
            // match, and then the bump view is left unchanged.
            val resId = resources.getIdentifier(
                config.base.background?.androidImage,
                "drawable",
                it.packageName
            )
            if (resId != 0) {
                ResourcesCompat.getDrawable(resources, resId, null)
            } else null
        }
        drawable?.let {
            bumpView.setImageDrawable(it)
            bumpView.show()
        }
    }

    private fun applyBumpHeight(height: Int?) {
        height?.let {
            // The new height goes to the active bar. In bump styles the page container also gets
            // an equal bottom margin, so it ends where the floating bar's height begins.
            getBottomTabOf(tabStyle).layoutParams.height = it
            if (tabStyle == "selectBump" || tabStyle == "middleBump") {
                val layoutParams =
                    binding.childFragmentContainer.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = it
                binding.childFragmentContainer.layoutParams = layoutParams
            }
        }
    }

    /**
     * Fragment切换
     *
     */
    fun selectChildPage(position: Int, previous: Int) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= pageFragments.size) return
        Logger.d(logTag, "显示子页面:$position")
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        if (currentIndex != position) {
            currentFragment?.also {
                transaction.hide(it)
            }
        }
        // Children are looked up by the hash-code tag given in initView; if the manager does not
        // have it, the list entry is used instead.
        var selectedFragment = fm.findFragmentByTag(pageFragments[position].tag)
        if (selectedFragment == null) {
            selectedFragment = pageFragments[position]
        }
        // A plain Fragment is a placeholder, so the page's outlink is opened instead. After 800 ms
        // the tab bar reselects the previous tab. That branch never commits the transaction, so
        // the current page stays visible.
        if (selectedFragment.javaClass.simpleName == "Fragment") {
            SafeRunner.run {
                val url = pageInfos[position].outlink
                if (url != null) {
                    context?.let { Router.open(url, it) }
                }
                Delayer().post({
                    getBottomTabOf(tabStyle).setItemSelected(previous)
                }, 800L)
            }
        } else {
            // The index and current fragment are updated only when a real page is shown, so the
            // next switch hides the right child.
            currentIndex = position
            transaction.show(selectedFragment)
            this.currentFragment = selectedFragment
            transaction.commit()
        }
    }

    /**
     * Returns true after routing to "selectTabBar" when the parameter string carries
     * hmasTabbarForceIndex. For example, "a=1&hmasTabbarForceIndex=2" with sign S opens
     * selectTabBar?sign=S&selectIndex=2.
     */
    private fun handleForceIndex(sign: String, params: String): Boolean {
        if (!params.isBlank() && params.contains("hmasTabbarForceIndex")) {
            val query = PageRouter.parseQuery(params)
            if (query.containsKey("hmasTabbarForceIndex")) {
                val index = query["hmasTabbarForceIndex"]
                val url = "selectTabBar?sign=${sign}&selectIndex=$index"
                Router.open(url, requireContext())
                return true
            }
        }
        return false
    }

    /**
     * 底部导航栏Tab点击处理
     */
    class TabItemClickListener(private val view: BottomTabView, private val home: HomeFragment) : BottomTabView.OnItemClickListener {

        override fun onItemClick(selectedPosition: Int) {
            // The theme callback is set again on every tap, so a theme change reported later
            // reaches this fragment.
            AppFramework.setThemeChangeCallback(SendThemeData(home))
            // The previous selection is read before the new one is applied, so it can be restored
            // or compared afterwards.
            val previousPosition = view.currentSelect
            view.setItemSelected(selectedPosition)
            // The page list is read from AppFramework on each tap, and the tapped position indexes
            // it directly.
            val pageInfo = AppFramework.getPageInfoList()[selectedPosition]
            when (pageInfo.pageTransition) {
                // Floating and pushed pages open over the home screen, so after 800 ms the bar
                // returns to the tab that was selected before.
                PageTransition.presentFloat,
                PageTransition.push -> {
                    home.showPageOverlay(pageInfo, pageInfo.pageTransition.name)
                    Delayer().post({
                        view.setItemSelected(previousPosition)
                    }, 800L)
                }
                else                -> home.selectChildPage(selectedPosition, previousPosition)
            }
            // Only a real change of tab triggers the force-index routing and the switchTabBar
            // tracking event.
            if (previousPosition != selectedPosition) {
                val outlink = pageInfo.outlink
                if (outlink != null) {
                    // A non-blank outlink is checked for the force-index parameter; otherwise the
                    // page's pageParam is checked.
                    if (!outlink.isBlank()) {
                        home.handleForceIndex(pageInfo.sign, outlink)
                    } else {
                        home.handleForceIndex(pageInfo.sign, pageInfo.pageParam)
                    }
                } else {
                    home.handleForceIndex(pageInfo.sign, pageInfo.pageParam)
                }
                SafeRunner.run {
                    // The tab name comes from the main JSON model's tab bar items at the same
                    // position; if any step is null the name is null.
                    val name = AppFramework.getMainJsonModel()?.tabbar?.items?.get(selectedPosition)?.name
                    EventTracker.track(
                        home.requireActivity(),
                        EventDataUtil.generateEventData("switchTabBar", mapOf("name" to name))
                    )
                }
            }
        }

    }

    class SendThemeData(private val home: HomeFragment) : (Boolean) -> Unit {
        /**
         * Only a true result sends anything. The theme config and its image folder, formed as
         * themeFolder plus separator plus "image", go to Flutter as JSON under "data".
         */
        override fun invoke(result: Boolean) {
            if (result) {
                home.viewModel.addLifeObserver(home)
                val themeFolder = AppFramework.getThemeFolder()
                if (themeFolder != null) {
                    AppFramework.getThemeConfig()?.let { config ->
                        val folderMap = mapOf("config" to config, "imagePath" to themeFolder + File.separator + "image")
                        val map = mapOf(
                            "data" to GsonUtil.toJson(folderMap)
                        )
                        FlutterChannel.sendEventMessage( "sendThemeData",
                            map
                        )
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Shared by every HomeFragment instance. It holds the floating bar views currently added
         * to the activity's window manager, so they can be removed later.
         */
        val bumpViews = mutableListOf<View>()
    }

}
