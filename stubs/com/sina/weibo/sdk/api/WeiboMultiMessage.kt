// Stand-in for the Weibo SDK's share message (not served here): text and image parts.
package com.sina.weibo.sdk.api

import android.graphics.Bitmap

class WeiboMultiMessage {
    var textObject: TextObject? = null
    var imageObject: ImageObject? = null
}

class TextObject {
    var text: String? = null
}

class ImageObject {
    var bitmap: Bitmap? = null

    fun setImageData(bitmap: Bitmap) {
        this.bitmap = bitmap
    }
}
