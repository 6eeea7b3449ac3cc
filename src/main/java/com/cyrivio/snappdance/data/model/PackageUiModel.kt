package com.cyrivio.snappdance.data.model

// this is a wrapper that simplifies constructing SDPackage and its relationships
class PackageUiModel() {
    lateinit var name: String
    var bundles: List<BundleUiModel> = emptyList()
    var bundlesOffers: List<BundlesOfferUiModel> = emptyList()
    var order: Int = 0

    constructor(otherPackage: PackageUiModel) : this() {
        this.name = otherPackage.name
        // The lists are copied, so the copy's lists are separate from the source's, but the models
        // inside are shared.
        this.bundles = otherPackage.bundles.toList()
        this.bundlesOffers = otherPackage.bundlesOffers.toList()
        this.order = otherPackage.order
    }
}
