/*
 * Rotates a TextureView's video by 90 or 270 degrees, but only when the host Context's class name
 * contains DCUniMPTopActivity. A FullScreenPlayer first has its full-screen action hidden. The
 * transform is posted to the view so that it reads the laid-out width and height. applyRotation
 * then rotates around the center and rescales with computeScaledSize.
 */
package app.display

import android.content.Context
import android.graphics.Matrix
import android.view.TextureView
import android.view.View
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer
import app.player.FullScreenPlayer
import app.util.hide

object VideoRotation {

    fun handleRotation(
        context: Context,
        videoPlayer: BaseVideoPlayer,
        view: TextureView?,
        angle: Float,
        landscape: Boolean,
    ) {
        val degrees = angle.toInt()
        // The angle is truncated to Int, so 90.7 counts as 90. Angles such as 0 and 180 leave the
        // view untouched.
        if (degrees != 90 && degrees != 270) return
        // Only applied when hosted by DCUniMPTopActivity
        val name = context.javaClass.name
        if (!name.contains("DCUniMPTopActivity")) return

        if (videoPlayer is FullScreenPlayer) {
            val action: View = videoPlayer.findViewById(R.id.player_action_full_screen)
            action.hide()
        }
        // With a null view no transform is applied, though the full-screen action may already be
        // hidden.
        view?.post {
            applyRotation(view, landscape, angle)
        }
    }

    // Rotates the texture around its center and rescales it to the rotated bounds
    private fun applyRotation(view: TextureView, landscape: Boolean, angle: Float) {
        // Any Exception while building or applying the matrix is caught and ignored.
        try {
            val matrix = Matrix()
            val rSize = if (landscape)
                Pair(view.height, view.width)
            else
                Pair(view.width, view.height)

            val width = rSize.first.toFloat()
            val height = rSize.second.toFloat()
            val px = width / 2f
            val py = height / 2f

            val ratio = 1f * width / height
            matrix.reset()
            view.matrix.reset()
            matrix.setRotate(angle, px, py)
            if (landscape) {
                // The type is fixed at 1, so computeScaledSize always takes its fit branch.
                val videoScaleType = 1
                val scale = computeScaledSize(videoScaleType, ratio, width, height)
                val sx = scale.first / width
                val sy = scale.second / height
                matrix.postScale(sx, sy, px, py)
            } else {
                val videoScaleType = 1
                val scale = computeScaledSize(videoScaleType, 1f / ratio, width, height)
                // Example for a 1080×1920 view: ratio is 0.5625 and 1/ratio is about 1.778, so
                // computeScaledSize gives (1080, 607.5). Both sx and sy then come to 0.5625, and
                // the rotated long side fits the width.
                val sx = width * 1f / height * scale.first / width
                val sy = height * 1f / width * scale.second / height
                matrix.postScale(sx, sy, px, py)
            }
            view.setTransform(matrix)
        } catch (_: Exception) {}
    }

    // scaleType 0 fills the container; any other value fits the video ratio inside it
    fun computeScaledSize(scaleType: Int, videoRatio: Float, containerWidth: Float, containerHeight: Float): Pair<Float, Float> {
        when (scaleType) {
            0 -> {
                return Pair(containerWidth, containerHeight)
            }
            else -> {
                // Example: ratio 2 in a 1000×1000 container exceeds 1, giving (1000, 500).
                return if (videoRatio > containerWidth / containerHeight) {
                    Pair(containerWidth, containerWidth / videoRatio)
                } else {
                    Pair(videoRatio * containerHeight, containerHeight)
                }
            }
        }
    }
}
