/*
 * Exposes a Parse SubscriptionOffer record as read-only properties that name an offering, two
 * localization keys and a badge flag; absent strings read as empty text and an absent flag reads
 * as false.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("SubscriptionOffer")
class SDSubscriptionOffer : ParseObject() {
    val revenueCatOffering: String
        get() = getString("revenueCatOffering") ?: ""

    val playerBannerImageLocalizationKey: String
        get() = getString("playerBannerImageLocalizationKey") ?: ""

    val featuredBundleLocalizationKey: String
        get() = getString("featuredBundleLocalizationKey") ?: ""

    val playerBadge: Boolean
        get() = getBoolean("playerBadge")
}
