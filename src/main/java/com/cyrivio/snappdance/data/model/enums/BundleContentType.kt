/*
 * Maps integer codes to bundle content kinds, with video as 1 and music as 2.
 */
package com.cyrivio.snappdance.data.model.enums

enum class BundleContentType(val raw: Int) {
    VIDEO(1), MUSIC(2);

    companion object {
        fun getByValue(value: Int): BundleContentType? {
            for (bundleContentType in BundleContentType.values()) {
                if (bundleContentType.raw == value) {
                    return bundleContentType
                }
            }
            // Any other code, such as 3, returns null, so callers must handle a missing match.
            return null
        }
    }
}
