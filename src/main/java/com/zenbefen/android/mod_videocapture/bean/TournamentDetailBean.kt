package com.zenbefen.android.mod_videocapture.bean

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from each SerializedName annotation. Every text field is nullable; only id is non-null.
 */
data class TournamentDetailBean(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String?,

    @SerializedName("index_pic_format")
    val indexPicFormat: String?,

    @SerializedName("demo_video_format")
    val demoVideoFormat: String?,

    @SerializedName("demonstration_video_title")
    val demonstrationVideoTitle: String?,

    @SerializedName("video_submission_instruction")
    val videoSubmissionInstruction: String?
)
