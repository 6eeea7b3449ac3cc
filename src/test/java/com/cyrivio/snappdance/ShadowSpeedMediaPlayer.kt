package com.cyrivio.snappdance

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Robolectric's MediaPlayer keeps no playback parameters (its getter answers null); this one keeps
 * the speed the app sets, as the device's player does. Named in robolectric.properties.
 */
@Implements(MediaPlayer::class)
class ShadowSpeedMediaPlayer : ShadowMediaPlayer() {
    /**
     * Starts at normal speed, so a read before any set answers 1x instead of nothing.
     */
    private var params = PlaybackParams().setSpeed(1f)

    @Implementation
    fun setPlaybackParams(params: PlaybackParams) {
        // The object is kept as given, so the getter returns exactly what the app last set.
        this.params = params
    }

    @Implementation
    fun getPlaybackParams(): PlaybackParams = params
}
