package page

import androidx.core.os.bundleOf
import home.HomePageFragment

/** A page shown outside the tabs (a drawer page); a main page is embedded in the home. */
class PageFragment : HomePageFragment() {
    fun setMainPage(main: Boolean) = setEmbedded(main)

    companion object {
        fun create(path: String) = PageFragment().apply { arguments = bundleOf("path" to path) }
    }
}
