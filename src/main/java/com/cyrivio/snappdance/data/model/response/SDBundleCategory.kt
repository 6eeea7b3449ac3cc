/*
 * Wraps a Parse BundleCategory record as a name key plus its list of subcategory records.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("BundleCategory")
class SDBundleCategory : ParseObject() {
    var nameLocalizationKey: String?
        get() = getString("nameLocalizationKey")
        set(value) {
            put("nameLocalizationKey", value as Any)
        }

    /**
     * When the field is absent, a new empty list is returned, so changes to it persist only after
     * it is passed back to the setter.
     */
    var bundleSubcategories: ArrayList<SDBundleSubcategory>
        get() = get("bundleSubcategories") as? ArrayList<SDBundleSubcategory> ?: ArrayList()
        set(value) {
            put("bundleSubcategories", value)
        }
}
