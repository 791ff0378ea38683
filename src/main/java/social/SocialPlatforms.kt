/*
 * Keeps the registered platforms and passes each activity result to every platform that supplies a
 * listener; a result that arrives before register reaches no platform.
 */
package social

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenbefen.android.R
import weibo.WeiboWrapper

/** The app's platforms, initialised from its settings at start; activities hand results on here. */
object SocialPlatforms {
    private val platforms = linkedSetOf<SocialPlatform>()

    fun register(context: Context) {
        // Weibo is set up with the app key and redirect URL from the resources before it is added;
        // the linked set keeps one entry per platform, in the order they were registered.
        WeiboWrapper.initialize(context, mapOf(
            "appKey" to context.getString(R.string.weibo_app_key),
            "redirectUrl" to context.getString(R.string.weibo_redirect_url)))
        platforms += WeiboWrapper
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        platforms.forEach { it.activityResultListener()?.onActivityResult(activity, requestCode, resultCode, data) }
}
