package pageswitch

import home.HomeFragment

/** The rule by which an embedded page switches the home's child pages. */
interface PageSwitcher {
    fun attach(fragment: HomeFragment)
}
