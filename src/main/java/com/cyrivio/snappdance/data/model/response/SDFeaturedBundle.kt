/*
 * Exposes a Parse FeaturedBundle record that points at one bundle and adds a cover key, an order,
 * a code and an optional url.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("FeaturedBundle")
class SDFeaturedBundle : ParseObject() {
    val bundle: SDBundle?
        get() = this["bundle"] as SDBundle?

    val coverImageLocalizationKey: String
        get() = getString("coverImageLocalizationKey") ?: ""

    val order: Int
        get() = getInt("order")

    val code: String
        get() = getString("code") ?: ""

    /**
     * Unlike code, a missing url stays null instead of becoming empty text.
     */
    val url: String?
        get() = getString("url")
}
