/*
 * Wraps a Parse BundleSubcategory record that pairs a name key, empty when unset, with its asset
 * list.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("BundleSubcategory")
class SDBundleSubcategory : ParseObject() {
    var nameLocalizationKey: String
        get() = getString("nameLocalizationKey") ?: ""
        set(value) {
            put("nameLocalizationKey", value)
        }

    /**
     * Falls back to an empty read-only list when the field is missing or not a list; the element
     * types go unchecked.
     */
    var bundleAssets: List<SDBundleAsset>
        get() = (get("bundleAssets") as? List<SDBundleAsset>) ?: emptyList()
        set(value) {
            put("bundleAssets", value)
        }
}
