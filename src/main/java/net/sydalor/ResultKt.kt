/*
 * Helpers that toast a bean's message if it has one, and parse a JSON string into a bean.
 */
package net.sydalor

import common.ToastUtil

fun <T : Any> ResultBean<T>.toastError() {
    displayMessage?.let { ToastUtil.showToast(it) }
}

fun <T : Any> String.fromJson(clazz: Class<T>) = ResultBean.parseAs<T>(this, clazz)
