/*
 * Holds one featured bundle entry for the UI, pairing an optional bundle and subscription offer
 * with an id, code, cover image and sort order. The copy constructor builds a new entry from an
 * existing one, and matchesFilterText checks search text against the bundle's localized name,
 * description and tags.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDSubscriptionOffer
import java.io.File

// this is a wrapper that simplifies constructing SDBundle and SDSubscription offer in one place
open class FeaturedBundleUiModel() {
    lateinit var id: String
    lateinit var code: String
    lateinit var coverImage: String
    var order: Int = 0
    // wrapper only properties
    var subscriptionOffer: SDSubscriptionOffer? = null
    var bundle: SDBundle? = null
    var url: String? = null
    var coverImageFile: File? = null

    /**
     * Reads the source's lateinit id, code and coverImage, so it throws if any of them was never
     * set.
     */
    constructor(otherBundle: FeaturedBundleUiModel) : this() {
        this.id = otherBundle.id
        this.code = otherBundle.code
        this.subscriptionOffer = otherBundle.subscriptionOffer
        this.bundle = otherBundle.bundle
        this.coverImage = otherBundle.coverImage
        this.order = otherBundle.order
        this.url = otherBundle.url
    }

    fun matchesFilterText(text: String): Boolean {
        val name = LocalizationCache.localization(bundle?.nameLocalizationKey) ?: ""
        val description = LocalizationCache.localization(bundle?.descriptionLocalizationKey) ?: ""
        val tags = bundle?.devMergedAssetTags ?: ""

        // With a null bundle all three strings are empty, so only an empty filter text matches.
        return name.contains(text, ignoreCase = true) ||
            description.contains(text, ignoreCase = true) ||
            tags.contains(text, ignoreCase = true)
    }
}
