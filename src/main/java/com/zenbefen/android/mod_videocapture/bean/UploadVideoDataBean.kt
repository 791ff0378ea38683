/*
 * Gson-mapped details of one uploaded file. fileSize, createTime and id are primitives, so Gson
 * leaves them at 0 when their keys are absent.
 */
package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName

data class UploadVideoDataBean (
    @SerializedName("filetype")
    val filetype: String?,
    @SerializedName("filesize")
    val fileSize: Long,
    @SerializedName("filepath")
    val filepath: String?,
    @SerializedName("filename")
    val filename: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("host")
    val host: String?,
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("id")
    val id: Int,
)
