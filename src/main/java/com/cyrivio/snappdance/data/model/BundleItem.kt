/*
 * Describes one asset entry of a bundle with its download progress and purchase flag, and reports
 * whether its main and linked files are ready.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.model.enums.BundleItemType
import com.cyrivio.snappdance.data.model.response.SDBundleAsset

class BundleItem {
    var title: String = ""
    lateinit var itemType: BundleItemType
    lateinit var bundleAsset: SDBundleAsset
    var bundleCategory: String = ""
    var assetDownloadPercentage: Int? = null
    var linkedAssetDownloadPercentage: Int? = null
    var isBundlePurchased: Boolean = true

    constructor() {
        isBundlePurchased = true
    }

    /**
     * Copies every field but isBundlePurchased, which keeps its default of true.
     */
    constructor(bundleItem: BundleItem) {
        this.title = bundleItem.title
        this.itemType = bundleItem.itemType
        this.bundleAsset = bundleItem.bundleAsset
        this.bundleCategory = bundleItem.bundleCategory
        this.assetDownloadPercentage = bundleItem.assetDownloadPercentage
        this.linkedAssetDownloadPercentage = bundleItem.linkedAssetDownloadPercentage
    }

    /**
     * True at 100 percent progress; otherwise true only if assetFile is set, so 40 percent with a
     * file still counts.
     */
    val isAssetLoaded: Boolean get() = if (this.assetDownloadPercentage != null && this.assetDownloadPercentage == 100) {
                true
            } else this.bundleAsset.assetFile != null
    /**
     * Same rule for the linked asset file.
     */
    val isLinkedAssetLoaded: Boolean get() = if (this.linkedAssetDownloadPercentage != null && this.linkedAssetDownloadPercentage == 100) {
                true
            } else this.bundleAsset.linkedAssetFile != null
}
