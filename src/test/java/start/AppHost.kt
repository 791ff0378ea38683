/*
 * Starts the app's first screen and reports what it shows, with no assertions. start names the
 * activity from -Dactivity or the manifest's launcher and fills the intent with -Dextras. It sets
 * HooSDK's app id before the activity is built, then lets about two seconds pass for the main
 * looper and background work. It prints the visible texts found by texts and draws the decor view
 * with native graphics into target/screen.png.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbefen.hoosdk.framework.HooSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start under Robolectric, its host here; not a test (README: the start command).
 * -Dactivity names the activity (default: the launcher), -Dextras gives its extras as k=v,k=v,
 * -DhooAppId the mini-app that HooSDK opens (the opener's part, before the welcome screen starts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // An empty -Dactivity counts as unset. Without a launcher entry either, error stops the
        // run with that message.
        val name = System.getProperty("activity")?.takeIf { it.isNotEmpty() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
            ?: error("no launcher activity in the manifest: name one with -Dactivity")
        val intent = Intent()
        // Splits at the first '=': "a=1,k=v=w" gives a="1" and k="v=w". Entries without '=' are
        // dropped, and every extra is a String.
        System.getProperty("extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        System.getProperty("hooAppId")?.let { HooSDK.getInstance().hooAppId = it }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // Each round sleeps 100 ms of real time for other threads and then runs 100 ms of
        // main-looper time, about two seconds over 20 rounds.
        repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(root).forEach { println(it) }
        // A decor view that was never laid out has width or height 0, which createBitmap rejects,
        // so 1080x1920 is used instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        // Any view that is not VISIBLE, INVISIBLE as well as GONE, hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
