package pageswitch

import home.HomeFragment

/** Switches the pages of the home it is attached to, through its tab selection. */
class DefaultPageSwitcher : PageSwitcher {
    var home: HomeFragment? = null
        private set

    override fun attach(fragment: HomeFragment) {
        home = fragment
    }
}
