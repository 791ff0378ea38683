/*
 * Robolectric tests of two small utilities: the range checks on draws from the object dk.a_2()
 * returns, and getChildOrThrow's result and error on a ViewGroup.
 */
package app

import android.widget.FrameLayout
import android.widget.TextView
import app.view.getChildOrThrow
import com.zenbefen.android.lib_base.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilJobsTest {
    @Test
    fun randomDrawsFromTheGivenRangeOnTheThreadsRandom() {
        val random = dk.a_2()
        // Every draw must lie in 3 until 7, so 7 itself never appears. Two hundred repeats make a
        // slipped bound likely to show.
        repeat(200) { assertTrue(random.e(3, 7) in 3 until 7) }
        assertTrue(random.nextInt(-2, 0) in -2 until 0)
        assertSame(java.util.concurrent.ThreadLocalRandom.current(), random.f())
    }

    @Test
    fun childOrThrowGivesTheChildOrNamesTheIndexAndSize() {
        val group = FrameLayout(BaseApplication.getContext())
        val child = TextView(group.context)
        group.addView(child)
        assertSame(child, group.getChildOrThrow(0))
        val error = runCatching { group.getChildOrThrow(1) }.exceptionOrNull()
        assertTrue(error is IndexOutOfBoundsException)
        // The message names the bad index and the child count: index 1 in a group of one child
        // gives "Index: 1, Size: 1".
        assertEquals("Index: 1, Size: 1", error!!.message)
    }
}
