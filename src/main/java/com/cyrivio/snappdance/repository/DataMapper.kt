/*
 * Converts server response objects into UI models and flattens UI models into list rows, resolving
 * localization keys through LocalizationCache and using an empty string wherever a lookup returns
 * null. The main path starts at map(SDPackage), which maps each bundle and bundle offer of a
 * package and sorts both lists by order. mapBundle and mapBundleOffer then turn one already mapped
 * model into rows for display. The class keeps no state of its own and reads only from
 * LocalizationCache and Cache.
 */
package com.cyrivio.snappdance.repository

import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.BundleOfferItem
import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.data.model.FeaturedBundleUiModel
import com.cyrivio.snappdance.data.model.PackageUiModel
import com.cyrivio.snappdance.data.model.enums.BundleItemType
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDBundlePlaylist
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDFeaturedBundle
import com.cyrivio.snappdance.data.model.response.SDPackage
import com.cyrivio.snappdance.data.model.response.SDSubscriptionOffer

class DataMapper {

    fun map(featuredBundle: SDFeaturedBundle) : FeaturedBundleUiModel {
        // also runs the block on the new model and returns that same model, so every field set in
        // the block ends up on the result.
        return FeaturedBundleUiModel().also {
            it.id = featuredBundle.objectId
            it.code = featuredBundle.code
            it.order = featuredBundle.order
            it.bundle = featuredBundle.bundle
            // The cover image is looked up by its localization key, so it can differ per language.
            it.coverImage = LocalizationCache.localization(featuredBundle.coverImageLocalizationKey) ?: ""
            it.url = featuredBundle.url
        }
    }

    /**
     * A subscription offer is wrapped in the same model as a featured bundle, so both can be shown
     * in one list; code, bundle and url are left at their defaults.
     */
    fun map(offer: SDSubscriptionOffer) : FeaturedBundleUiModel {
        return FeaturedBundleUiModel().also {
            it.id = offer.objectId
            // With a fixed order of -1000, any ascending sort by order puts this entry ahead of
            // every entry whose order is greater, for example ahead of orders 0 and 5.
            it.order = -1000
            it.subscriptionOffer = offer
            it.coverImage = LocalizationCache.localization(offer.featuredBundleLocalizationKey) ?: ""
        }
    }

    /**
     * Keeps the input order and does not sort; an empty input gives an empty list.
     */
    fun map(packages: List<SDPackage>) : List<PackageUiModel> {
        val packageModels = mutableListOf<PackageUiModel>()

        packages.forEach { sdPackage->
            packageModels.add(map(sdPackage))
        }

        return packageModels
    }

    fun map(sdPackage: SDPackage) : PackageUiModel {
        return PackageUiModel().also {
            it.name = LocalizationCache.localization(sdPackage.nameLocalizationKey) ?: ""
            it.order = sdPackage.order

            val bundles = mutableListOf<BundleUiModel>()

            sdPackage.bundles.forEach { sdBundle->
                bundles.add(map(sdBundle))
            }

            // sortedBy is stable, so bundles with orders 3, 1, 1 come out as 1, 1, 3, and the two
            // 1s keep their input order.
            it.bundles = bundles.sortedBy { bundle-> bundle.order }

            // Every offer receives the package's full raw bundle list, not a subset, and
            // mapBundleOffer later builds rows from that list.
            val bundlesOffers = mutableListOf<BundlesOfferUiModel>()

            sdPackage.bundleOffers.forEach { sdBundlesOffer->
                bundlesOffers.add(map(sdBundlesOffer, sdPackage.bundles))
            }

            it.bundlesOffers = bundlesOffers.sortedBy { bundleOffer-> bundleOffer.order }
        }
    }

    /**
     * Each category's list holds one HEADER row per subcategory, followed by that subcategory's
     * kept assets. The map keeps the order in which categories first appear.
     */
    fun mapBundle(bundle: BundleUiModel) : LinkedHashMap<String, ArrayList<BundleItem>> {
        val dataMap = LinkedHashMap<String, ArrayList<BundleItem>>()

        bundle.bundleCategories.forEach { bundleCategory->
            val items = ArrayList<BundleItem>()

            bundleCategory.bundleSubcategories.forEach { bundleSubcategory->
                items.add(BundleItem().also {
                    it.title = LocalizationCache.localization(bundleSubcategory.nameLocalizationKey) ?: ""
                    it.itemType = BundleItemType.HEADER
                    it.bundleCategory = bundleCategory.objectId
                })

                // Guide assets are only listed once the bundle has been purchased
                items.addAll(bundleSubcategory.bundleAssets.filter { bundle.isBundlePurchased || (!bundle.isBundlePurchased && it.assetType.raw != BundleItemType.GUIDE.raw) }.map { sdBundleAsset ->
                    BundleItem().also { bundleItem ->
                        bundleItem.bundleAsset = sdBundleAsset
                        // The row type comes from the asset's raw type value, so a GUIDE asset
                        // that gets past the filter becomes a GUIDE row.
                        bundleItem.itemType = BundleItemType.getByValue(sdBundleAsset.assetType.raw)
                        bundleItem.title = LocalizationCache.localization(sdBundleAsset.nameLocalizationKey) ?: ""
                        bundleItem.bundleCategory = bundleCategory.objectId
                        bundleItem.isBundlePurchased = bundle.isBundlePurchased
                    }
                })
            }

            // If two categories share an objectId, the later list replaces the earlier one but
            // keeps the first key's position in the LinkedHashMap.
            dataMap[bundleCategory.objectId] = items
        }

        return dataMap
    }

    fun map(sdBundle: SDBundle) : BundleUiModel {
        return BundleUiModel().also {
            it.id = sdBundle.objectId
            // sdPackage is read without a null check here, unlike in the offer mapper below.
            it.packageName = LocalizationCache.localization(sdBundle.sdPackage.nameLocalizationKey) ?: ""
            it.packageID = sdBundle.sdPackage.objectId
            it.thumbnailImage = sdBundle.thumbnailImage
            it.coverImage = LocalizationCache.localization(sdBundle.coverImage) ?: ""
            it.name = LocalizationCache.localization(sdBundle.nameLocalizationKey) ?: ""
            it.bundleCategories = sdBundle.bundleCategories
            it.description = LocalizationCache.localization(sdBundle.descriptionLocalizationKey) ?: ""
            it.androidProductID = sdBundle.androidProductID
            it.subtitleLanguage = sdBundle.subtitleLanguage
            it.devMergedAssetTags = sdBundle.devMergedAssetTags
            it.linkedDocBundleAsset = sdBundle.linkedDocBundleAsset
            it.videoCount = sdBundle.videoCount
            it.trackCount = sdBundle.trackCount
            it.docCount = sdBundle.docCount
            it.order = sdBundle.order
            it.level = sdBundle.level
            it.isNew = sdBundle.isNew
            it.contentType = sdBundle.contentType
        }
    }

    fun map(sdBundlesOffer: SDBundlesOffer, sdBundles: List<SDBundle>) : BundlesOfferUiModel {
        return BundlesOfferUiModel().also {
            it.id = sdBundlesOffer.objectId
            // The safe call leaves the package name as an empty string when the offer has no
            // package and the lookup returns null.
            it.packageName = LocalizationCache.localization(sdBundlesOffer.sdPackage?.nameLocalizationKey) ?: ""
            it.thumbnailImage = sdBundlesOffer.thumbnailImage
            it.coverImage = LocalizationCache.localization(sdBundlesOffer.coverImage) ?: ""
            it.name = LocalizationCache.localization(sdBundlesOffer.nameLocalizationKey) ?: ""
            it.sdPackage = sdBundlesOffer.sdPackage
            it.bundles = sdBundles
            it.description = LocalizationCache.localization(sdBundlesOffer.descriptionLocalizationKey) ?: ""
            it.androidProductID = sdBundlesOffer.androidProductID
            it.order = sdBundlesOffer.order
            it.isNew = sdBundlesOffer.isNew
        }
    }

    /**
     * Gives one row per bundle in list order, and an empty list when bundles is null. Purchase
     * state is read live from Cache by androidProductID for each row.
     */
    fun mapBundleOffer(bundleOffer: BundlesOfferUiModel) : ArrayList<BundleOfferItem> {
        val items = ArrayList<BundleOfferItem>()

        bundleOffer.bundles?.forEach { bundle ->
            items.add(BundleOfferItem().also {
                it.bundle = bundle
                it.title = LocalizationCache.localization(bundle.nameLocalizationKey) ?: ""
                it.androidProductId = bundle.androidProductID
                it.isBundlePurchased = Cache.isBundlePurchased(bundle.androidProductID)
            })
        }
        
        return items
    }

    fun map(sdPlaylist: SDBundlePlaylist) : BundlePlaylist {
        // The name uses !!, so a missing localization throws a NullPointerException instead of
        // falling back to an empty string like the other mappers.
        return BundlePlaylist(LocalizationCache.localization(sdPlaylist.nameLocalizationKey)!!).also {
            it.id = sdPlaylist.objectId
            it.bundleAssets = sdPlaylist.bundleAssets
        }
    }

}
