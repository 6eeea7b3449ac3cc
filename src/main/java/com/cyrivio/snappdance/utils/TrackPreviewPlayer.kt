/*
 * A singleton that plays one preview at a time from a signed URL and publishes the key of the
 * playing preview through LiveData. init must run before play or stop, since both use the lateinit
 * context and player. play stops any current playback, builds a progressive media source from the
 * signed URL, records the key and starts playback. The listener clears the key whenever the player
 * stops playing, so observers see null again after a pause or the end of the preview.
 */
package com.cyrivio.snappdance.utils

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cyrivio.snappdance.repository.BundleRepository

object TrackPreviewPlayer {
    private lateinit var context: Context
    private lateinit var player: SimpleExoPlayer
    var playingPreviewKey: MutableLiveData<String?> = MutableLiveData(null)

    fun init(context: Context) {
        this.context = context
        player = SimpleExoPlayer.Builder(context).build()
        setPlayerListener()
    }

    private fun setPlayerListener() = player.addListener(object: Player.EventListener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isPlaying) playingPreviewKey.value = null
        }
    })

    fun play(previewKey: String) {
        // Stopping first clears the old key and halts the old media before the new source is
        // prepared.
        stop()

        val previewUrl = BundleRepository.getCloudFrontSignedURL(previewKey)
        val userAgent = Util.getUserAgent(context, "SnappDance")
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(previewUrl))

        // The key is set after stop() has nulled it, so observers see the old key, then null, then
        // the new key.
        playingPreviewKey.value = previewKey

        player.apply {
            prepare(mediaSource)
            playWhenReady = true
        }
    }

    fun stop() {
        player.stop()
        playingPreviewKey.value = null
    }
}
