package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_architecture.model.PageInfo

/** A page that is a web link: its outlink in a web view. */
class LinkPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("url").orEmpty())
        }

    /** A double tap's go-top-refresh: the shown page goes to its top and loads again. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppFramework.goTopRefreshEvent.observe(viewLifecycleOwner) {
            if (it == true && !isHidden) (view as WebView).apply { scrollTo(0, 0); reload() }
        }
    }

    companion object {
        fun newInstance(info: PageInfo): Fragment =
            LinkPageFragment().apply { arguments = bundleOf("url" to info.outlink, "hmas_page_sign" to info.sign) }
    }
}
