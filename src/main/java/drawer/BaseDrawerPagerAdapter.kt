package drawer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import factory.PageFactory

/** The home's pages side by side: the start page when there is one, the home page, the end page when there is one. */
abstract class BaseDrawerPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    abstract fun createFactory(): PageFactory

    abstract fun createStartFragment(): Fragment

    abstract fun createEndFragment(): Fragment

    abstract fun hasStartPage(): Boolean

    abstract fun hasEndPage(): Boolean

    /** The home page's position. */
    fun homePosition() = if (hasStartPage()) 1 else 0

    override fun getItemCount() = homePosition() + if (hasEndPage()) 2 else 1

    override fun createFragment(position: Int): Fragment = when (position - homePosition()) {
        -1 -> createStartFragment()
        0 -> createFactory() as Fragment
        else -> createEndFragment()
    }
}
