/*
 * Holds the display state of one bundle and answers the list screen's questions about it. The
 * fields are filled one by one after the no-argument constructor runs, and a copy constructor can
 * then duplicate the bundle. The query methods all walk the same tree: bundleCategories, each with
 * subcategories, each holding bundle assets. Any lateinit field that a method reads must be set
 * before the call, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.enums.BundleContentType
import com.cyrivio.snappdance.data.model.enums.HomeFilter
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.data.model.response.SDBundleCategory
import com.cyrivio.snappdance.data.model.response.SDBundleSubcategory
import java.io.File

open class BundleUiModel() {

    lateinit var id: String
    lateinit var thumbnailImage: String
    lateinit var packageName: String
    lateinit var packageID: String

    lateinit var coverImage: String
    lateinit var name: String
    lateinit var bundleCategories: List<SDBundleCategory>
    lateinit var description: String

    lateinit var androidProductID: String
    lateinit var devMergedAssetTags: String
    var linkedDocBundleAsset: SDBundleAsset? = null

    var videoCount: Int = 0
    var trackCount: Int = 0
    var docCount: Int = 0
    var order: Int = 0

    var level: Int = 0
    var isNew: Boolean = false

    var contentType: Int = 0

    var subtitleLanguage: String? = null

    var isBundlePurchased = true

    var thumbnailImageFile: File? = null
    var coverImageFile: File? = null
    var pdfFile: File? = null

    /**
     * Copies every field from otherBundle. Lists, assets and File objects are shared by reference,
     * not cloned. Every lateinit field of the source must be set, or reading it here throws.
     */
    constructor(otherBundle: BundleUiModel) : this() {
        id = otherBundle.id
        thumbnailImage = otherBundle.thumbnailImage
        packageName = otherBundle.packageName
        packageID = otherBundle.packageID

        coverImage = otherBundle.coverImage
        name = otherBundle.name
        bundleCategories = otherBundle.bundleCategories
        description = otherBundle.description

        androidProductID = otherBundle.androidProductID
        linkedDocBundleAsset = otherBundle.linkedDocBundleAsset

        videoCount = otherBundle.videoCount
        trackCount = otherBundle.trackCount
        docCount = otherBundle.docCount
        order = otherBundle.order

        level = otherBundle.level
        isNew = otherBundle.isNew
        contentType = otherBundle.contentType
        subtitleLanguage = otherBundle.subtitleLanguage

        devMergedAssetTags = otherBundle.devMergedAssetTags

        thumbnailImageFile = otherBundle.thumbnailImageFile
        coverImageFile = otherBundle.coverImageFile
        pdfFile = otherBundle.pdfFile

        isBundlePurchased = otherBundle.isBundlePurchased
    }

    /**
     * Builds a new list on each call, in category order and then subcategory order. Duplicate
     * assets are kept. Returns an empty list when there are no categories.
     */
    fun getAllBundleAssets() : List<SDBundleAsset> {
        val bundleAssets = mutableListOf<SDBundleAsset>()
        bundleCategories.forEach { sdBundleCategory ->
            sdBundleCategory.bundleSubcategories.forEach { sdBundleSubcategory ->
                bundleAssets.addAll(sdBundleSubcategory.bundleAssets)
            }
        }
        return bundleAssets
    }

    /**
     * Flattens the subcategories of all categories into a new list, keeping category order.
     */
    fun getBundleSubcategories() : List<SDBundleSubcategory> {
        val bundleSubcategories = mutableListOf<SDBundleSubcategory>()
        bundleCategories.forEach { sdBundleCategory ->
            bundleSubcategories.addAll(sdBundleCategory.bundleSubcategories)
        }
        return bundleSubcategories
    }

    /**
     * The match ignores case, so "salsa" matches the name "Salsa Basics". An empty text matches
     * every bundle, because any string contains "".
     */
    fun matchesFilterText(text: String) : Boolean {
        val matchesText = name.contains(text, true) || description.contains(text, true)
        // asset tags must be initialized even when name or description already match
        val assetTags = devMergedAssetTags
        return (matchesText || assetTags.contains(text, true))
    }

    /**
     * Only MUSIC and VIDEO narrow the result by comparing the raw contentType value. Every other
     * filter accepts every bundle.
     */
    fun matchesHomeFilter(homeFilter: HomeFilter): Boolean {
        return when(homeFilter) {
            HomeFilter.MUSIC -> contentType == BundleContentType.MUSIC.raw
            HomeFilter.VIDEO -> contentType == BundleContentType.VIDEO.raw
            else -> true
        }
    }

    /**
     * mutableSetOf keeps insertion order and drops duplicates. For example, a doc code of null
     * gives "en", then subtitle "de", then asset codes "de" and "fr", which yields ["en", "de",
     * "fr"].
     */
    fun getBundleAssetLocalizationCodes(): Array<String> {
        val result = mutableSetOf<String>()
        // doc file
        linkedDocBundleAsset?.let { docAsset ->
            docAsset.assetFileLocalizationKey?.let {key ->
                result.add(LocalizationCache.localizationCode(key) ?: "en")
            }
        }
        // subtitle language
        subtitleLanguage?.let { result.add(it) }

        bundleCategories.forEach { it.bundleSubcategories.forEach { bundleSubcategory ->
            bundleSubcategory.bundleAssets.forEach { bundleAsset ->
                bundleAsset.assetFileLocalizationKey?.let {
                    LocalizationCache.localizationCode(it)?.let { code -> result.add(code) }
                }

                // Also collects the code of each asset's linked asset, so the same language can
                // come from both the asset and its linked asset; the set keeps one copy.
                bundleAsset.linkedBundleAsset?.assetFileLocalizationKey?.let {
                    LocalizationCache.localizationCode(it)?.let { code -> result.add(code) }
                }
            }
        }}
        return result.toTypedArray()
    }

}
