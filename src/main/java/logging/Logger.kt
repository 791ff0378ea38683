/*
 * Forwards to android.util.Log by level; d and log are aliases for debug and info, and JvmStatic
 * lets Java call the main three statically.
 */
package logging

import android.util.Log

object Logger {
    val instance get() = this

    @JvmStatic
    fun info(tag: String, msg: String) { Log.i(tag, msg) }

    @JvmStatic
    fun error(tag: String, msg: String) { Log.e(tag, msg) }

    @JvmStatic
    fun debug(tag: String, msg: String) { Log.d(tag, msg) }

    fun d(tag: String, msg: String) = debug(tag, msg)

    fun log(tag: String, msg: String) = info(tag, msg)
}
