/*
 * Maps integer asset codes 1 to 4 to bundle asset kinds.
 */
package com.cyrivio.snappdance.data.model.enums

enum class BundleAssetType(val raw: Int) {
    VIDEO(1), TRACK(2), DOC(3), GUIDE(4);

    companion object {
        fun getByValue(value: Int): BundleAssetType? {
            for (assetType in BundleAssetType.values()) {
                if (assetType.raw == value) {
                    return assetType
                }
            }
            // Unknown codes such as 0 yield null, unlike BundleItemType, which falls back to
            // HEADER.
            return null
        }
    }
}
