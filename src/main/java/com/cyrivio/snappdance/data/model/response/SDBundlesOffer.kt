/*
 * Exposes a Parse BundlesOffer record as read-only properties: its package pointer plus display,
 * store and ordering fields. Absent strings read as empty text, order reads as 0 and isNew reads
 * as false.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("BundlesOffer")
class SDBundlesOffer : ParseObject() {
    /**
     * Reads null when the package pointer is unset.
     */
    val sdPackage: SDPackage?
        get() = this["package"] as SDPackage?

    val thumbnailImage: String
        get() = getString("thumbnailImage") ?: ""

    val coverImage: String
        get() = getString("coverImage") ?: ""

    val nameLocalizationKey: String
        get() = getString("nameLocalizationKey") ?: ""

    val descriptionLocalizationKey: String
        get() = getString("descriptionLocalizationKey") ?: ""

    val androidProductID: String
        get() = getString("androidProductID") ?: ""

    val order: Int
        get() = getInt("order")

    val isNew: Boolean
        get() = getBoolean("isNew")
}
