package route

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.R

/** Shows a routed page full screen: the fragment at the ROUTE extra, with the other extras as its params. */
class PageContainerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState == null) {
            (ARouter.getInstance().build(intent.getStringExtra(ROUTE)).with(intent.extras).navigation() as? Fragment)?.let {
                supportFragmentManager.beginTransaction().add(R.id.container, it).commit()
            }
        }
    }

    companion object {
        const val ROUTE = "route_path"
    }
}
