/*
 * Supplies the home pager's pages: the home page comes from createFactory, and optional start and
 * end drawer pages are built from startPageInfo and endPageInfo. A null info makes its page report
 * as absent and also yields a bare empty Fragment.
 */
package tabbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenbefen.android.lib_architecture.model.PageInfo
import drawer.BaseDrawerPagerAdapter
import factory.PageFactory
import home.HomeFragment
import logging.Logger
import page.PageFragment
import route.PageRouter

/**
 * ViewPager Adapter滑动切换首页
 * 该类是一个抽屉页适配器，用于管理抽屉页和首页之间的切换。它继承自BaseDrawerPagerAdapter，并实现了其抽象方法。
 */
class HomeDrawerPagerAdapter(fragmentActivity: FragmentActivity) : BaseDrawerPagerAdapter(fragmentActivity) {

    private val tag: String = "HomeDrawerPagerAdapter"

    // 定义了两个成员变量startPageInfo和endPageInfo，分别用于存储抽屉页的起始页和结束页的信息。
    var startPageInfo: PageInfo? = null

    var endPageInfo: PageInfo? = null


    // 根据页面信息创建抽屉页面，没有页面信息时返回空 Fragment
    fun createDrawerFragment(pageInfo: PageInfo?): Fragment {
        Logger.debug(tag, "创建抽屉页面:pageInfo: $pageInfo, pageName:${pageInfo?.pageName}")
        // A present PageInfo is routed by pageName and sign, and the resulting page is marked as
        // not the main page; a null one falls back to a plain Fragment.
        return pageInfo?.let {
            PageFragment.create(PageRouter.route(it.pageName, it.sign)).apply {
                setMainPage(false)
            }
        } ?: Fragment()
    }

    // 重写了父类的createFactory方法，返回一个HomeFragment对象。
    override fun createFactory(): PageFactory {
        return HomeFragment()
    }

    // 重写了父类的createStartFragment方法，返回一个起始页面Fragment对象。
    override fun createStartFragment(): Fragment {
        // startPageInfo is read when this is called, so a later assignment affects only fragments
        // created afterwards.
        return createDrawerFragment(startPageInfo)
    }

    // 重写了父类的createEndFragment方法，返回一个结束页面Fragment对象。
    override fun createEndFragment(): Fragment {
        return createDrawerFragment(endPageInfo)
    }

    // 是否存在起始页
    override fun hasStartPage(): Boolean {
        return startPageInfo != null
    }

    // 是否存在结束页
    override fun hasEndPage(): Boolean {
        return endPageInfo != null
    }

}
