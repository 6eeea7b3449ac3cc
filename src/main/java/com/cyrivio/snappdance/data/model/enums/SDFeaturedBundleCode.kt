/*
 * Maps featured bundle code strings to known codes; only "proPlayer" is defined.
 */
package com.cyrivio.snappdance.data.model.enums

enum class SDFeaturedBundleCode(val raw: String) {
    PRO_PLAYER("proPlayer");

    companion object {
        fun getByValue(value: String): SDFeaturedBundleCode? {
            for (code in SDFeaturedBundleCode.values()) {
                if (code.raw == value) {
                    return code
                }
            }
            // Matching is exact, so other strings, including ones that differ only in casing,
            // return null.
            return null
        }
    }
}
