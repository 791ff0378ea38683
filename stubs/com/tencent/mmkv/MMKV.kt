// Stand-in for Tencent MMKV, whose native library loads only on Android: the called members only,
// keeping the values in a properties file under the app's files/mmkv.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    fun encode(key: String, value: String): Boolean {
        values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
        return true
    }

    fun decodeString(key: String): String? = values.getProperty(key)

    fun containsKey(key: String): Boolean = values.containsKey(key)

    companion object {
        private var rootDir: File? = null
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            rootDir = File(context.filesDir, "mmkv").apply { mkdirs() }
            default = null
            return rootDir!!.path
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: MMKV(File(checkNotNull(rootDir) { "MMKV not initialized" }, "mmkv.default"))
            .also { default = it }
    }
}
