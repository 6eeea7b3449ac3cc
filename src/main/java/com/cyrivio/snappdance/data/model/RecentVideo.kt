package com.cyrivio.snappdance.data.model

/**
 * Data class to store recent video information
 * @param videoAssetKey the videoAssetKey of the video
 * @param thumbnailPath the thumbnail path of the video
 * @param videoTitle the videoTitle of the video
 * @param videoPath the videoPath of the video
 *
 */
data class RecentVideo(
    val videoAssetKey: String,
    val thumbnailPath: String,
    val videoTitle: String,
    val videoPath: String? = null
) {
    /**
     * Fixed at construction: a recent video counts as local exactly when it has a videoPath.
     */
    val isLocal = videoPath != null
}
