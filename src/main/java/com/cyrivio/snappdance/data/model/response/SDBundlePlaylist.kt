/*
 * Wraps a Parse BundlePlaylist record as an order number, a name key and the assets it holds.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("BundlePlaylist")
class SDBundlePlaylist : ParseObject() {
    val order: Int
        get() = getInt("order")

    var nameLocalizationKey: String?
        get() = getString("nameLocalizationKey")
        set(value) {
            put("nameLocalizationKey", value as Any)
        }

    /**
     * A missing field yields a fresh list, so edits to it are kept only if the list is assigned
     * back.
     */
    var bundleAssets: ArrayList<SDBundleAsset>
        get() = get("bundleAssets") as? ArrayList<SDBundleAsset> ?: ArrayList()
        set(value) {
            put("bundleAssets", value)
        }
}
