/*
 * Maps integer codes to bundle list row kinds, reusing asset codes 1 to 4 and adding 0 for a
 * header.
 */
package com.cyrivio.snappdance.data.model.enums

enum class BundleItemType(val raw: Int) {
    HEADER(0), VIDEO(1), TRACK(2), DOC(3), GUIDE(4);

    companion object {

        fun getByValue(value: Int): BundleItemType {
            for (bundleItemType in BundleItemType.values()) {
                if (bundleItemType.raw == value) {
                    return bundleItemType
                }
            }
            // Unknown codes also fall back to HEADER, so callers never receive null.
            return HEADER
        }

    }
}
