/*
 * Holds a user's id and access token, each nullable.
 */
package com.zenbefen.android.lib_architecture.model

class UserInfo(var userId: String? = null, var accessToken: String? = null)
