/*
 * Gson-mapped upload response. The nested data object carries the file's details and may be null.
 */
package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName

data class UploadVideoResultBean(
    @SerializedName("file_url")
    val fileUrl: String?,

    @SerializedName("filetype")
    val filetype: String?,

    @SerializedName("data")
    val data: UploadVideoDataBean?,

    @SerializedName("index_pic")
    val indexPic: String?,

)
