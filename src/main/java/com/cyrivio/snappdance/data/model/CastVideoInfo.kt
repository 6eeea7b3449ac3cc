package com.cyrivio.snappdance.data.model

/**
 * Video information encapsulated to be used for casting
 *
 * @param videoUrl url or path of the video file
 * @param videoTitle video name to be displayed on receiver device
 * @param streamStartPosition start position of the stream
 * @param videoThumbnail cover image of the video
 *
 */
data class CastVideoInfo(
    val videoUrl: String,
    val videoTitle: String,
    val streamStartPosition: Double = 0.0,
    val videoThumbnail: String? = ""
)
