/*
 * View types for `PackagesAdapter`; `raw` is the int RecyclerView passes around.
 */
package com.cyrivio.snappdance.ui.home

enum class PackagesItemType(val raw: Int) {
    BUNDLE_OFFERS(0), PACKAGE(1);

    companion object {
        fun getByValue(value: Int): PackagesItemType {
            return values().firstOrNull { it.raw == value } ?: BUNDLE_OFFERS
        }
    }
}
