/*
 * Maps raw view-type integers to BundleOfferItemType. getByValue returns BUNDLE for any unknown
 * value, such as 5.
 */
package com.cyrivio.snappdance.ui.bundle

enum class BundleOfferItemType(val raw: Int) {

    BUNDLE(0),
    FOOTER(1);

    companion object {
        fun getByValue(value: Int): BundleOfferItemType {
            for (type in values()) {
                if (type.raw == value) return type
            }
            return BUNDLE
        }
    }

}
