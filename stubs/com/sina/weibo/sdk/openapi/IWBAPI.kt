// Stand-in for the Weibo SDK's API (a sign-in and share service, not served here): the members
// WeiboWrapper and WeiboLoginHelper call.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.WbAuthListener

interface IWBAPI {
    fun registerApp(context: Context, authInfo: AuthInfo, listener: SdkListener)

    fun authorize(activity: Activity, listener: WbAuthListener)

    fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean)
}

interface SdkListener {
    fun onInitSuccess()

    fun onInitFailure(e: Exception?)
}
