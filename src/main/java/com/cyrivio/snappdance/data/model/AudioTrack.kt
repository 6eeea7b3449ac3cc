/*
 * Links a track's file path to its optional metadata.
 */
package com.cyrivio.snappdance.data.model

class AudioTrack(
    var filepath: String = "", var audioInfo: AudioInfo?
)
