/*
 * Carries one share: its content type plus an optional title, link and image.
 */
package com.zenbefen.android.lib_architecture.model

import android.graphics.Bitmap
import social.ShareContentType

class ShareModel(
    var contentType: ShareContentType,
    var title: String? = null,
    var shareUrl: String? = null,
    var shareImage: Bitmap? = null,
)
