/*
 * Holds an audio track's metadata and derives a formatted duration and a decoded cover bitmap each
 * time they are read.
 */
package com.cyrivio.snappdance.data.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cyrivio.snappdance.utils.AudioUtils

class AudioInfo {
    var title: String = ""
    var artist: String = ""
    var duration: Int = 0
    var imageFilePath: String? = null
    lateinit var audioTrackPath: String

    val durationFormatted: String
        get() = AudioUtils.getDurationFormatted(duration)

    /**
     * Decodes the image file again on every access.
     */
    val bitmap: Bitmap?
        get() = BitmapFactory.decodeFile(imageFilePath)
}
