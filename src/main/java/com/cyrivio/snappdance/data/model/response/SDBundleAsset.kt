/*
 * Wraps a Parse BundleAsset record, mapping each server field to a typed property whose setter
 * writes back into the same field map. Missing strings become null or empty text depending on the
 * property, missing numbers become zero and missing flags become false. Three local file slots sit
 * beside the Parse fields and are not synced.
 */
package com.cyrivio.snappdance.data.model.response

import com.cyrivio.snappdance.data.model.enums.BundleAssetType
import com.parse.ParseClassName
import com.parse.ParseObject
import java.io.File

@ParseClassName("BundleAsset")
class SDBundleAsset : ParseObject() {

    /**
     * Reads the stored integer, so a missing field gives 0, and falls back to TRACK whenever
     * getByValue finds no matching entry.
     */
    var assetType: BundleAssetType
        get() = BundleAssetType.getByValue(getInt("assetType")) ?: BundleAssetType.TRACK
        set(value) {
            put("assetType", value)
        }

    var nameLocalizationKey: String?
        get() = getString("nameLocalizationKey")
        set(value) {
            put("nameLocalizationKey", value as Any)
        }

    var descriptionLocalizationKey: String?
        get() = getString("descriptionLocalizationKey")
        set(value) {
            put("descriptionLocalizationKey", value as Any)
        }

    var assetFileLocalizationKey: String
        get() = getString("assetFileLocalizationKey") ?: ""
        set(value) {
            put("assetFileLocalizationKey", value)
        }

    var assetFilePreviewLocalizationKey: String?
        get() = getString("assetFilePreviewLocalizationKey")
        set(value) {
            put("assetFilePreviewLocalizationKey", value as Any)
        }

    var videoThumbnailLocalizationKey: String
        get() = getString("videoThumbnailLocalizationKey") ?: ""
        set(value) {
            put("videoThumbnailLocalizationKey", value)
        }

    /**
     * An unset duration reads as 0.0.
     */
    var videoDuration: Double
        get() = getDouble("videoDuration")
        set(value) {
            put("videoDuration", value)
        }

    var artistLocalizationKey: String?
        get() = getString("artistLocalizationKey")
        set(value) {
            put("artistLocalizationKey", value as Any)
        }

    var metadataLocalizationKey: String?
        get() = getString("metadataLocalizationKey")
        set(value) {
            put("metadataLocalizationKey", value as Any)
        }

    /**
     * An unset field, or a value of another type, reads as null rather than failing.
     */
    var linkedBundleAsset: SDBundleAsset?
        get() = this["linkedBundleAsset"] as? SDBundleAsset
        set(value) {
            put("linkedBundleAsset", value as Any)
        }

    var isDemo: Boolean
        get() = getBoolean("isDemo")
        set(value) {
            put("isDemo", value)
        }

    var assetTags: String?
        get() = getString("assetTags")
        set(value) {
            put("assetTags", value as Any)
        }

    /**
     * These three files live only on this instance. They are never put into the Parse data, so
     * saving and fetching leave them untouched and new instances start with null.
     */
    var assetFile: File? = null
    var linkedAssetFile: File? = null
    var videoThumbnailFile: File? = null
}
