package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * JSON keys come from each c_2 annotation. Every text field is nullable; only id is non-null.
 */
data class TournamentDetailBean(
    @c_2("id")
    val id: Int,

    @c_2("name")
    val name: String?,

    @c_2("index_pic_format")
    val indexPicFormat: String?,

    @c_2("demo_video_format")
    val demoVideoFormat: String?,

    @c_2("demonstration_video_title")
    val demonstrationVideoTitle: String?,

    @c_2("video_submission_instruction")
    val videoSubmissionInstruction: String?
)
