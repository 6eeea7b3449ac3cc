package com.cyrivio.snappdance.data.model

import java.io.Serializable

/**
 * Common part of the user's local playlists and the curated bundle playlists.
 */
abstract class BasePlaylist(var name: String) : Serializable {
    /**
     * Subclass fields must be Serializable as well, or serializing a playlist fails.
     */
    abstract var id: String
    abstract val tracksCount: Int
    var imagePath: String? = null
}
