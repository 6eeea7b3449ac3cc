package com.cyrivio.snappdance.ui.player

/**
 * Every event has an empty default body, so subclasses override only the callbacks they need.
 */
abstract class PlaybackListener {

    /**
     * Convenience event indicating that the [PlaybackController] has reached the end of a track.
     */
    open fun onFinishedPlayingCurrentTrack() {}

    /**
     * Called when a change is made to the media player's playing/paused state.
     *
     * @param isPlaying Whether playback is currently taking place.
     */
    open fun onPlayStateChanged(isPlaying: Boolean) {}
}
