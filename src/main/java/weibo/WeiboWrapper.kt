/*
 * Adapts the Weibo SDK to the SocialPlatform contract for login, sharing and activity results.
 * initialize registers the app asynchronously, and SdkInitListener flips isInitialized once the
 * SDK reports success. login, share and the activity-result handler all check that flag before
 * touching wbApi. Login is delegated to WeiboLoginHelper, which reports back through LoginEvents.
 */
package weibo

import app.activityresult.ActivityResultListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import logging.Logger
import social.AuthCallbacks
import social.ShareContentType
import social.SocialPlatform

object WeiboWrapper : SocialPlatform("weibo") {

  var scope =
      "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
  lateinit var wbApi: IWBAPI
  /**
   * Set to true only by SdkInitListener.onInitSuccess and never reset here.
   */
  override var isInitialized = false

  override fun login(activity: Activity, loginRequest: AccountLoginRequest) {
    super.login(activity, loginRequest)
    WeiboLoginHelper.login(activity, loginRequest.eventCode)
  }

  /**
   * A missing or empty appKey or redirectUrl only logs and returns, leaving wbApi unassigned and
   * isInitialized false.
   */
  override fun initialize(context: Context, params: Map<String, String>) {
    val appKey = params["appKey"]
    val redirectUrl = params["redirectUrl"]
    if (TextUtils.isEmpty(appKey)) {
      Logger.instance.log("WeiboWrapper", "微博sdk初始化失败：缺少appkey")
      return
    }
    if (TextUtils.isEmpty(redirectUrl)) {
      Logger.instance.log("WeiboWrapper", "微博sdk初始化失败：缺少redirectUrl")
      return
    }
    val authInfo = AuthInfo(context, appKey, redirectUrl, scope)
    wbApi = WBAPIFactory.createWBAPI(context)
    // Registration completes through SdkInitListener, so isInitialized is still false when this
    // method returns.
    wbApi.registerApp(context, authInfo, SdkInitListener())
  }

  override fun share(activity: Activity, shareModel: ShareModel) {
    if (!isInitialized) {
      Logger.instance.log("WeiboWrapper", "微博sdk未初始化，无法分享")
      return
    }

    val message = WeiboMultiMessage()
    // Only Web and Image fill the message; every other content type sends an empty
    // WeiboMultiMessage.
    when (shareModel.contentType) {
      ShareContentType.Web, ShareContentType.Image -> {
        message.textObject = TextObject().apply {
          val builder = StringBuilder()
          // Each part ends with a space, so title "A" with shareUrl "u" gives the text "A u ".
          builder.append("${shareModel.title} ")
          shareModel.shareUrl?.let { builder.append("${it} ") }
          text = builder.toString()
        }
        shareModel.shareImage?.let {
          message.imageObject = ImageObject().apply {
            setImageData(it)
          }
        }
      }
      else -> {}
    }
    wbApi.shareMessage(activity, message, true)
  }

  override fun activityResultListener(): ActivityResultListener? {
    return ActivityResultHandler()
  }

  private class ActivityResultHandler : ActivityResultListener {
    override fun onActivityResult(
      activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    ) {
      //处理微博授权
      with(WeiboWrapper) {
        if (isInitialized) {
          wbApi.authorizeCallback(activity, requestCode, resultCode, data)
        }
      }

      // Fires weiboAuth with true for this request code whatever resultCode is, even when the SDK
      // is not initialized.
      if (requestCode == 10001) {
        AuthCallbacks.weiboAuth.invoke(true)
      }
    }
  }

  private class SdkInitListener : SdkListener {
    override fun onInitSuccess() {
      Logger.instance.log("WeiboWrapper", "微博sdk初始化成功")
      WeiboWrapper.isInitialized = true
    }

    /**
     * Failure only logs, so isInitialized stays false; later logins then post an error result and
     * shares return early.
     */
    override fun onInitFailure(e: Exception?) {
      Logger.instance.log("WeiboWrapper", "微博sdk初始化失败")
    }
  }

}
