/*
 * Declares the playback contract the player UI relies on: play state, seeking, speed, track
 * changes, the stop-after-current and repeat flags, and adding or removing PlaybackListener
 * callbacks.
 */
package com.cyrivio.snappdance.ui.player

import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile

interface PlaybackController {
    fun stopAfterCurrent(): Boolean
    fun setStopAfterCurrent(shouldStop: Boolean)
    fun repeatCurrentTrack(): Boolean
    fun setRepeatCurrentTrack(repeat: Boolean)

    fun play()
    fun pause()
    fun toggle()
    fun isPlaying(): Boolean
    fun seekTo(position: Int)
    fun nextTrack()
    fun shiftPosition(offset: Int)
    fun addPlaybackListener(listener: PlaybackListener)
    fun removePlaybackListener(listener: PlaybackListener)
    /**
     * The track is nullable, so implementations must also handle null.
     */
    fun changeCurrentTrack(track: CheapSoundFile?)
    fun getTrackProgress(): Int
    fun getCurrentPosition(): Int
    fun setSpeed(newSpeed: Float)
    fun getCurrentSpeed(): Float
}
