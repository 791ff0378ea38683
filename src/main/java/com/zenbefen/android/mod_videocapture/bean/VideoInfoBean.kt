/*
 * Pairs a video file with its width and height. Every field is mutable.
 */
package com.zenbefen.android.mod_videocapture.bean

import java.io.File

data class VideoInfoBean(
    var file: File,
    var width: Int,
    var height: Int
)
