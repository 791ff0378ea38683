package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenbefen.android.lib_architecture.framework.AppFramework
import tabbar.TabBadgeProvider
import tabitem.TabItemProvider
import util.DensityUtil

/** The home's tab bar, from the config: its items, its style and its height (px). */
class HomeViewModel : ViewModel() {
    private val tabStyle = MutableLiveData<String>()
    private val bumpHeight = MutableLiveData<Int>()
    private val tabProvider = MutableLiveData<TabItemProvider<*>>()

    fun getTabStyle(): LiveData<String> = tabStyle

    /** The bar's height, the bump included in the bump styles. */
    fun getBumpHeight(): LiveData<Int> = bumpHeight

    fun getTabProvider(): LiveData<TabItemProvider<*>> = tabProvider

    /** Reads the tab bar of the config (again) for the bars that [owner] shows. */
    fun addLifeObserver(owner: LifecycleOwner) {
        val tabbar = AppFramework.getTabbar() ?: return
        tabProvider.value = TabBadgeProvider(tabbar)
        tabStyle.value = tabbar.base.style
        bumpHeight.value = DensityUtil.dp2px(tabbar.base.height + if (tabbar.base.style == "normal") 0 else tabbar.base.bumpHeight)
    }
}
