// Stand-in for the Weibo SDK's sign-in error (not served here).
package com.sina.weibo.sdk.common

class UiError(@JvmField val errorMessage: String?)
