// Stand-in for the Weibo SDK's factory and service: registration checks the redirect URL, the
// sign-in page answers as a run sets it, and shared messages and authorize callbacks are kept
// where a run can read them.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import java.util.UUID

object WBAPIFactory {
    /** How the sign-in page answers the next authorize. */
    sealed class AuthAnswer {
        class Complete(val uid: String) : AuthAnswer()
        object Cancel : AuthAnswer()
        class Error(val message: String) : AuthAnswer()
    }

    var authAnswer: AuthAnswer = AuthAnswer.Complete("1")
    var authInfo: AuthInfo? = null
    val shared = mutableListOf<WeiboMultiMessage>()
    /** Request and result codes handed to authorizeCallback. */
    val authorizeCallbacks = mutableListOf<Pair<Int, Int>>()

    @JvmStatic
    fun createWBAPI(context: Context): IWBAPI = object : IWBAPI {
        override fun registerApp(context: Context, authInfo: AuthInfo, listener: SdkListener) {
            val scheme = Uri.parse(authInfo.redirectUrl.orEmpty()).scheme
            if (authInfo.appKey.isNullOrEmpty() || scheme != "http" && scheme != "https") {
                listener.onInitFailure(IllegalArgumentException("bad appKey or redirectUrl"))
                return
            }
            WBAPIFactory.authInfo = authInfo
            listener.onInitSuccess()
        }

        override fun authorize(activity: Activity, listener: WbAuthListener) {
            when (val answer = authAnswer) {
                is AuthAnswer.Complete -> listener.onComplete(Oauth2AccessToken().apply {
                    uid = answer.uid
                    accessToken = UUID.randomUUID().toString()
                })
                AuthAnswer.Cancel -> listener.onCancel()
                is AuthAnswer.Error -> listener.onError(UiError(answer.message))
            }
        }

        override fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            authorizeCallbacks += requestCode to resultCode
        }

        override fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) {
            shared += message
        }
    }
}
