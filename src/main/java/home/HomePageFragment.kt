/*
 * Hosts one page, named by the "path" argument, as a child fragment inside a plain FrameLayout
 * with a generated id. The route path is looked up from the page name plus "Fragment". A native
 * route is built through ARouter with the path's params and sign. Otherwise a FlutterRouteFragment
 * gets the name as url, and the sign and params under url_param.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import flutter.FlutterRouteFragment
import pageswitch.PageSwitcher
import route.PageRouter

/**
 * Shows the page at a page path: a native page through its route, any other as a Flutter page
 * whose url is the page name, with the path's sign and params.
 */
open class HomePageFragment : Fragment() {
    var embedded = false
        private set
    var pageIndex = -1
        private set
    var pageSwitcher: PageSwitcher? = null
        private set

    fun setEmbedded(embedded: Boolean) {
        this.embedded = embedded
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setPageSwitcher(switcher: PageSwitcher?) {
        pageSwitcher = switcher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After re-creation the child manager already holds the restored page, so adding another
        // would stack a second copy.
        if (childFragmentManager.fragments.isNotEmpty()) return
        val path = requireArguments().getString("path").orEmpty()
        val params = PageRouter.parseParams(path)
        val sign = PageRouter.pageSignOf(path)
        // A page name X is looked up as the route of XFragment; an empty result means there is no
        // native page.
        val routePath = PageRouter.routePathOf("${PageRouter.pageNameFromUrl(path)}Fragment")
        val page = if (routePath.isNotEmpty()) {
            ARouter.getInstance().build(routePath).apply { PageRouter.applyParams(this, params) }
                .withString("hmas_page_sign", sign).navigation() as? Fragment
        } else {
            FlutterRouteFragment().apply {
                arguments = bundleOf("url" to PageRouter.pageNameFromUrl(path), "url_param" to hashMapOf(
                    "hmas_page_sign" to sign, "hmas_page_custom_parameter" to HashMap(params)))
            }
        }
        // navigation may give null or a non-fragment, and then nothing is added.
        page?.let { childFragmentManager.beginTransaction().add(view.id, it).commit() }
    }

    companion object {
        fun newInstance(path: String) = HomePageFragment().apply { arguments = bundleOf("path" to path) }
    }
}
