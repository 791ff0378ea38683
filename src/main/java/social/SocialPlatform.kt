/*
 * Base for a sign-in and share platform. Subclasses must implement setup and sharing, and they may
 * override sign-in, which by default only logs the event code, and supply a listener for activity
 * results.
 */
package social

import android.app.Activity
import android.content.Context
import app.activityresult.ActivityResultListener
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import logging.Logger

/** A sign-in and share platform, registered with SocialPlatforms at the app's start. */
abstract class SocialPlatform(val name: String) {
    open var isInitialized = false

    abstract fun initialize(context: Context, params: Map<String, String>)

    open fun login(activity: Activity, loginRequest: AccountLoginRequest) {
        Logger.instance.log(name, "login ${loginRequest.eventCode}")
    }

    abstract fun share(activity: Activity, shareModel: ShareModel)

    /**
     * Null means the platform takes no activity results.
     */
    open fun activityResultListener(): ActivityResultListener? = null
}
