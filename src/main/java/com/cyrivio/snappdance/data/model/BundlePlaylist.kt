/*
 * A serializable named playlist whose tracks are bundle assets; tracksCount reads the list size,
 * so bundleAssets must be set first.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.model.response.SDBundleAsset

import java.io.Serializable

class BundlePlaylist (name: String) : BasePlaylist(name), Serializable {
    override lateinit var id: String
    lateinit var bundleAssets: List<SDBundleAsset>
    override val tracksCount: Int
        get() = bundleAssets.size
}
