package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The property names fileSize and createTime differ from their keys filesize and create_time.
 */
data class UploadVideoDataBean (
    @c_2("filetype")
    val filetype: String?,
    @c_2("filesize")
    val fileSize: Long,
    @c_2("filepath")
    val filepath: String?,
    @c_2("filename")
    val filename: String?,
    @c_2("title")
    val title: String?,
    @c_2("host")
    val host: String?,
    @c_2("create_time")
    val createTime: Long,
    @c_2("id")
    val id: Int,
)
