/*
 * Carries a bundle's store offer: display title, price fields, product id and purchase state, with
 * a copy constructor that duplicates every field.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.model.response.SDBundle

class BundleOfferItem {
    var title: String = ""
    lateinit var bundle: SDBundle
    var priceString: String = ""
    var price: Double = 0.0
    var priceCurrency: String = ""
    var bundleOfferPrice: Double = 0.0
    var androidProductId: String = ""
    /**
     * Starts false, unlike BundleItem, which starts true.
     */
    var isBundlePurchased: Boolean = false

    constructor() {}

    /**
     * Copies all eight fields; reading bundle throws if the source's bundle was never set.
     */
    constructor(bundleOfferItem: BundleOfferItem) {
        this.title = bundleOfferItem.title
        this.bundle = bundleOfferItem.bundle
        this.priceString = bundleOfferItem.priceString
        this.price = bundleOfferItem.price
        this.priceCurrency = bundleOfferItem.priceCurrency
        this.bundleOfferPrice = bundleOfferItem.bundleOfferPrice
        this.androidProductId = bundleOfferItem.androidProductId
        this.isBundlePurchased = bundleOfferItem.isBundlePurchased
    }
}
