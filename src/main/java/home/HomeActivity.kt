/*
 * Builds a ViewPager2 of the home drawer pages from the main JSON model's drawer config and opens
 * it on the home page. Activity results are passed on to SocialPlatforms.
 */
package home

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.mod_home.R
import social.SocialPlatforms
import tabbar.HomeDrawerPagerAdapter

/** The launcher: the home page, between the drawer's start and end pages when the config names them. */
class HomeActivity : FragmentActivity() {

    lateinit var pager: ViewPager2
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no model or no drawer, both page infos are null.
        val drawer = AppFramework.getMainJsonModel()?.drawer
        val adapter = HomeDrawerPagerAdapter(this).apply {
            startPageInfo = drawer?.start
            endPageInfo = drawer?.end
        }
        pager = ViewPager2(this).apply {
            // A fixed id lets ViewPager2 and its fragment adapter restore their state.
            id = R.id.home_pager
            this.adapter = adapter
            // Set without smooth scroll, so the pager opens directly at homePosition instead of
            // sliding there from page 0.
            setCurrentItem(adapter.homePosition(), false)
        }
        setContentView(pager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SocialPlatforms.onActivityResult(this, requestCode, resultCode, data)
    }
}
