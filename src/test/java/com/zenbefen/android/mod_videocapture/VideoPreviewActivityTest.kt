/*
 * Checks that VideoPreviewActivity.start launches the preview and how its screen is laid out. With
 * a path it shows a back ImageView and a playing VideoView; without one, only the back button.
 */
package com.zenbefen.android.mod_videocapture

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class VideoPreviewActivityTest {
    /**
     * start() is called from a separate caller activity, and the intent it recorded builds the
     * preview, so the path travels the way start() packs it.
     */
    private fun open(path: String?): ActivityController<VideoPreviewActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPreviewActivity.start(caller, path)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(VideoPreviewActivity::class.java, intent).setup()
    }

    @Test
    fun playsThePathAndTheBackButtonFinishes() {
        val activity = open("/sdcard/demo.mp4").get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(2, root.childCount)
        assertTrue(root.getChildAt(1) is VideoView)
        assertTrue(activity.videoView.isPlaying)
        (root.getChildAt(0) as ImageView).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAPathOnlyTheBackButtonShows() {
        val controller = open(null)
        val root = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(1, root.childCount)
        assertTrue(root.getChildAt(0) is ImageView)
        // The lifecycle is taken through pause and destroy with no video view; the test passes as
        // long as nothing throws.
        controller.pause().destroy()
    }
}
