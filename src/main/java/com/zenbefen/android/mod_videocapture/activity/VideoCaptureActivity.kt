/*
 * Hosts a single video capture fragment behind a route, forwarding its id, type, title and page
 * sign to that fragment. ARouter injection fills the three fields first, with Int.MIN_VALUE or
 * null meaning "not supplied". The resolve methods then fall back to getRouteParams() for any
 * missing value. initView collects the results into a map, builds the fragment route and attaches
 * the fragment to the container.
 */
package com.zenbefen.android.mod_videocapture.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_architecture.databinding.ActivityFragmentContainerBinding
import ext.asInt
import ext.asString
import route.PageRouter
import statusbar.StatusBarHelper
import statusbar.StatusBarColor
import viewmodel.VideoCaptureViewModel

@Route(path = "/videocapture/CompVideoCapture")
class VideoCaptureActivity : BaseMvvmActivity<ActivityFragmentContainerBinding, VideoCaptureViewModel>() {

    /**
     * Int.MIN_VALUE is the "unset" sentinel, so a caller that really passes Int.MIN_VALUE is
     * treated as having passed nothing.
     */
    @Autowired(name = "id")
    @JvmField
    var id: Int = Int.MIN_VALUE

    @Autowired(name = "type")
    @JvmField
    var type: Int = Int.MIN_VALUE


    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    override fun getViewModelClass(): Class<VideoCaptureViewModel> = VideoCaptureViewModel::class.java

    override fun isToolbarEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_fragment_container

    override fun initView() {
        StatusBarHelper.setStatusBarColor(this, StatusBarColor.WHITE.value())
        val bundle = mutableMapOf<String, Any>()
        // The map only accepts non-null values, so a null page sign is stored as an empty string
        // instead.
        bundle["hmas_page_sign"] = getPageSign() ?: ""
        bundle["id"] = resolveId()
        bundle["type"] = resolveType()
        // The title key is left out entirely when neither source supplies a title.
        resolveTitle()?.let {
            bundle["title"] = it
        }
        val fragment =  ARouter.getInstance().build("/videocapture/VideoCaptureFragment")
            ?.let {
                PageRouter.putParams(it, bundle)
                it.navigation()
            }
            ?.let {
                // navigation() returns Any?, so anything that is not a Fragment is dropped, and
                // then no transaction is committed.
                if (it is Fragment) {
                    it
                } else {
                    null
                }
            }

        fragment?.let {
            supportFragmentManager.beginTransaction().add(
                R.id.container,
                fragment
            ).commit()
        }

    }

    /**
     * For example, an injected 5 returns 5. Otherwise the route param "id" is converted with
     * asInt(), and if that key is missing the result is still Int.MIN_VALUE.
     */
    fun resolveId(): Int{
        return if (id != Int.MIN_VALUE) {
            id
        } else {
            getRouteParams()["id"]?.asInt() ?: id
        }
    }

    fun resolveType(): Int{
        return if (type != Int.MIN_VALUE) {
            type
        } else {
            getRouteParams()["type"]?.asInt() ?: type
        }
    }

    /**
     * An injected title wins over the route params, and null is returned when both are absent.
     */
    fun resolveTitle(): String?{
        return if (title != null) {
            title
        } else {
            getRouteParams()["title"]?.asString()
        }
    }

}
