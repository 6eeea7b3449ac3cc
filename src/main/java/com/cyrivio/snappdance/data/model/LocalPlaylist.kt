package com.cyrivio.snappdance.data.model

import java.util.UUID

/**
 * Model that corresponds to a user local playlist holding a list of audio tracks.
 */
class LocalPlaylist(name: String) : BasePlaylist(name) {

    var tracks: List<AudioTrack> = emptyList()
    /**
     * A fresh random id is generated for every instance, so two playlists with the same name and
     * tracks still differ.
     */
    override var id: String = UUID.randomUUID().toString()

    override val tracksCount get() = tracks.size
}
