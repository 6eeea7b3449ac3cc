/*
 * Wraps a Parse Package record and keeps bundle and offer lists beside it.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Package")
class SDPackage : ParseObject() {
    val nameLocalizationKey: String
        get() = getString("nameLocalizationKey") ?: ""

    val order: Int
        get() = getInt("order")

    /**
     * These are not Parse fields: they are never saved or fetched, so they stay empty until
     * assigned.
     */
    var bundles: List<SDBundle> = emptyList()
    var bundleOffers: List<SDBundlesOffer> = emptyList()
}
