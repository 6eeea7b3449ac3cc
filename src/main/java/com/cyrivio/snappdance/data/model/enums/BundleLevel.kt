/*
 * Maps integer difficulty codes 1 to 4 to bundle levels, with ALL_LEVEL as 4.
 */
package com.cyrivio.snappdance.data.model.enums

enum class BundleLevel(val raw: Int) {
    BEGINNER(1),
    INTERMEDIATE(2),
    ADVANCED(3),
    ALL_LEVEL(4);

    companion object {

        fun getByValue(value: Int): BundleLevel? {
            for (bundleLevel in BundleLevel.values()) {
                if (bundleLevel.raw == value) {
                    return bundleLevel
                }
            }
            // Codes outside 1 to 4 return null rather than a default level such as ALL_LEVEL.
            return null
        }

    }
}
