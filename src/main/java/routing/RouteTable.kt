package routing

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

object RouteTable {
    fun initialize(app: Application) {
        ARouter.init(app)
    }
}
