/*
 * Runs Weibo OAuth authorization for an activity and reports the outcome as a LoginResult posted
 * on the LoginEvents stream keyed by the caller's eventCode. Each callback of a fresh AuthListener
 * posts one result to that same stream.
 */
package weibo

import android.app.Activity
import com.zenbefen.android.lib_architecture.model.LoginResult
import com.zenbefen.android.lib_architecture.model.UserInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import events.LoginEvents

class WeiboLoginHelper {

  companion object LoginCompanion {
    fun login(activity: Activity, eventCode: String) {
      with(WeiboWrapper) {
        // Without the SDK the caller waiting on eventCode gets an error result.
        if (!isInitialized) {
          AuthListener(eventCode).onError(UiError("微博sdk未初始化，无法登录"))
          return
        }
      }

      // wbApi is lateinit and assigned only in WeiboWrapper.initialize, so the isInitialized guard
      // above keeps this call from running before it exists.
      WeiboWrapper.wbApi.authorize(activity, AuthListener(eventCode))
    }

    private class AuthListener constructor(private val eventCode: String) : WbAuthListener {
      override fun onCancel() {
        val loginResult = LoginResult(userInfo = UserInfo())
        loginResult.message = "微博授权取消"
        LoginEvents.instance.stream(eventCode, LoginResult::class.java).post(loginResult)
      }

      override fun onComplete(token: Oauth2AccessToken?) {
        val loginResult = LoginResult(userInfo = UserInfo())
        // Only this path sets loginState to "success", so subscribers can tell completion from
        // cancel or error by it; uid and accessToken stay null if the token is null.
        loginResult.loginState = "success"
        loginResult.message = "登录成功"
        loginResult.userInfo?.userId = token?.uid
        loginResult.userInfo?.accessToken = token?.accessToken

        LoginEvents.instance.stream(eventCode, LoginResult::class.java).post(loginResult)
      }

      override fun onError(e: UiError?) {
        val loginResult = LoginResult()
        loginResult.message = e?.errorMessage
        LoginEvents.instance.stream(eventCode, LoginResult::class.java).post(loginResult)
      }
    }
  }
}
