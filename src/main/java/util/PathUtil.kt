package util

import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_base.base.BaseApplication
import java.io.File

/** The app's resource directory (config, tab and theme images, icons) under its files. */
object PathUtil {
    private val root get() = File(BaseApplication.getContext().filesDir, "app")

    /** Empty until the directory exists. */
    fun getRootDir(): String = root.takeIf { it.isDirectory }?.path ?: ""

    fun createDir() = root.mkdirs()

    fun toAbsolutePath(name: String): String = File(root, name).path

    fun getIconPath(name: String) = toAbsolutePath("$name.png")

    /** The config's theme suffix for image variants, empty for none. */
    fun getThemeSuffix(): String = AppFramework.getMainJsonModel()?.theme?.suffix ?: ""
}
