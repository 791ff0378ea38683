/*
 * Closes SelteRo windows by calling methods on the SelteRoManager singleton through reflection.
 * Each public method only names a target method and its parameter types, and passes them to one
 * shared helper. A failure comes back as false instead of an exception.
 */
package app.seltero

import android.app.Activity
import com.zenbefen.android.hoowebsdk.SelteRoManager

/**
 * SelteRo 窗口关闭命令封装：使用反射调用 SelteRoManager 单例上的方法。
 */
object SelteRoCloser {
    fun closeWithActivity(activity: Activity): Boolean {
        val name = "closeSelteRoWithActivity"
        return invokeSelteRoMethod(name, arrayOf(Activity::class.java), arrayOf(activity))
    }

    fun closeWithSign(uniqueSign: String): Boolean {
        val name = "closeToSelteRoWithSign"
        return invokeSelteRoMethod(name, arrayOf(String::class.java), arrayOf(uniqueSign))
    }


    fun closeLastSelteRo() {
        // The Boolean result is dropped, so a failed close goes unnoticed here.
        invokeSelteRoMethod("closeLastSelteRo", emptyArray(), emptyArray())
    }

    /**
     * 反射调用 SelteRoManager 的方法。
     *
     * 失败容忍策略：
     * - 若方法不存在、签名不匹配或执行抛异常，则返回 false（不抛错）。
     */
    fun invokeSelteRoMethod(
        methodName: String,
        parameterTypes: Array<Class<*>>,
        args: Array<Any>,
    ): Boolean {
        return try {
            val managerClass = SelteRoManager::class.java
            // It is invoked with a null receiver, which works only if getInstance is static.
            val getInstance = managerClass.getMethod("getInstance")
            val manager = getInstance.invoke(null)
            val method = managerClass.getMethod(methodName, *parameterTypes)
            // The args must match parameterTypes in count and order, as in closeWithSign, which
            // passes String::class.java with one String.
            method.invoke(manager, *args)
            true
        } catch (e: Exception) {
            false
        }
    }
}
