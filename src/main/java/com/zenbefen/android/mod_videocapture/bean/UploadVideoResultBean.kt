package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * data nests the upload details and may be null.
 */
data class UploadVideoResultBean(
    @c_2("file_url")
    val fileUrl: String?,

    @c_2("filetype")
    val filetype: String?,

    @c_2("data")
    val data: UploadVideoDataBean?,

    @c_2("index_pic")
    val indexPic: String?,

)
