/*
 * Holds a login's user info, state and message, each nullable and changeable.
 */
package com.zenbefen.android.lib_architecture.model

class LoginResult(var userInfo: UserInfo? = null, var loginState: String? = null, var message: String? = null)
