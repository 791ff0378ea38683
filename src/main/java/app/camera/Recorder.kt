/*
 * Contract for a camera recorder that reports its finished video file.
 */
package app.camera

import java.io.File

interface Recorder {

    fun setOutputListener(listener:(File?)->Unit)

    fun startRecording()

    fun stopRecording()

    fun unbind()

    fun switchCamera()
}
