/*
 * Exposes a Parse Bundle record as typed, read-only properties. Absent strings read as empty text,
 * and absent numbers or flags read as zero or false. It points to its package, its categories and
 * an optional linked asset through fields of the Parse record, and it keeps one local file slot
 * that the server never sees.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject
import java.io.File

@ParseClassName("Bundle")
class SDBundle : ParseObject() {
    val sdPackage: SDPackage
        get() = this["package"] as SDPackage

    val thumbnailImage: String
        get() = getString("thumbnailImage") ?: ""

    val coverImage: String
        get() = getString("coverImage") ?: ""

    val nameLocalizationKey: String
        get() = getString("nameLocalizationKey") ?: ""

    /**
     * The cast is unchecked: a missing or non-list field gives an empty list, but the element
     * types are not verified.
     */
    val bundleCategories: List<SDBundleCategory>
        get() = (this["bundleCategories"] as? List<SDBundleCategory>) ?: emptyList()

    val descriptionLocalizationKey: String
        get() = getString("descriptionLocalizationKey") ?: ""

    val androidProductID: String
        get() = getString("androidProductID") ?: ""

    val linkedDocBundleAsset: SDBundleAsset?
        get() = this["linkedDocBundleAsset"] as? SDBundleAsset

    val videoCount: Int
        get() = getInt("videoCount")

    val trackCount: Int
        get() = getInt("trackCount")

    val docCount: Int
        get() = getInt("docCount")

    val order: Int
        get() = getInt("order")

    val devMergedAssetTags: String
        get() = getString("devMergedAssetTags") ?: ""

    val level: Int
        get() = getInt("level")

    val subtitleLanguage: String?
        get() = getString("subtitleLanguage")

    val isNew: Boolean
        get() = getBoolean("isNew")

    val contentType: Int
        get() = getInt("contentType")


    /**
     * This is a plain field that is never put into the Parse data, so saving skips it and every
     * fetched instance starts with null.
     */
    var thumbnailImageFile: File? = null
}
