// Stand-in for the Weibo SDK's sign-in types (not served here): the app's registration, the
// sign-in listener and the token it gets.
package com.sina.weibo.sdk.auth

import android.content.Context
import com.sina.weibo.sdk.common.UiError

class AuthInfo(context: Context, val appKey: String?, val redirectUrl: String?, val scope: String)

interface WbAuthListener {
    fun onComplete(token: Oauth2AccessToken?)

    fun onCancel()

    fun onError(e: UiError?)
}

class Oauth2AccessToken {
    var uid: String? = null
    var accessToken: String? = null
}
