/*
 * Carries one changeable event code for an account login.
 */
package com.zenbefen.android.lib_architecture.model

class AccountLoginRequest(var eventCode: String)
