/*
 * Holds process-wide, in-memory bundles, bundle offers, the user's purchases, app settings and
 * subscription offers, and notifies registered observers about bundle changes. Callers push
 * fetched data in through the cache methods and read it back by object ID, product ID, package ID
 * or setting code. Caching a bundle or offer replaces any entry with the same ID and then calls
 * cachedBundlesChanged on every observer. Caching purchases calls userBundlesChanged.
 */
package com.cyrivio.snappdance.data.cache

import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.data.model.enums.SDAppSettingCode
import com.cyrivio.snappdance.data.model.response.SDAppSetting
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDSubscriptionOffer
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.parse.ParseUser

object Cache {

    private var cacheBundles: MutableList<SDBundle> = mutableListOf()

    private var cacheBundleOffersModels: MutableList<BundlesOfferUiModel> = mutableListOf()
    /**
     * Null means purchases have not been cached since start or since clearUserData, while an empty
     * set means they were cached and there were none; only a non-null set is replayed to new
     * observers.
     */
    private var userPurchasedBundles: MutableSet<SDUserBundle>? = null
    private var userPurchasedBundleOffers: MutableSet<SDBundlesOffer>? = null
    private var playlists: MutableList<BasePlaylist> = mutableListOf()
    private var appSettings: MutableList<SDAppSetting> = mutableListOf()
    private var subscriptionOffers: MutableList<SDSubscriptionOffer> = mutableListOf()

    private var cacheObservers: MutableList<CacheObserver> = mutableListOf()

    /**
     * Resetting purchases to null makes isBundlePurchased depend only on the masterUser check
     * until purchases are cached again.
     */
    fun clearUserData() {
        cacheBundles.clear()
        userPurchasedBundles = null
    }

    fun registerChangeObserver(observer: CacheObserver) {
        cacheObservers.add(observer)
        // Replays current purchases so an observer registered late still gets data cached before
        // it arrived.
        userPurchasedBundles?.also { observer.userBundlesChanged(it) }
    }

    fun unregisterChangeObserver(observer: CacheObserver) {
        cacheObservers.removeAll { it == observer }
    }

    fun cache(bundle: SDBundle) {
        // Removing by objectId first keeps at most one entry per ID. For example, caching a newer
        // copy of bundle "A" drops the old one and appends the new one at the end.
        cacheBundles.removeAll { it.objectId == bundle.objectId }
        cacheBundles.add(bundle)
        cacheObservers.forEach { it.cachedBundlesChanged() }
    }

    /**
     * Throws NoSuchElementException when no bundle with that ID is cached; getBundle is the
     * null-returning lookup by product ID.
     */
    fun bundle(objectID: String): SDBundle = cacheBundles.first { it.objectId == objectID }

    fun cache(bundleOffer: BundlesOfferUiModel) {
        cacheBundleOffersModels.removeAll { it.id == bundleOffer.id }
        cacheBundleOffersModels.add(bundleOffer)
        cacheObservers.forEach { it.cachedBundlesChanged() }
    }

    fun bundleOfferForPackage(packageID: String): BundlesOfferUiModel? = cacheBundleOffersModels.firstOrNull { it.sdPackage?.objectId == packageID }

    fun bundleOffer(objectID: String): BundlesOfferUiModel = cacheBundleOffersModels.first { it.id == objectID }

    fun cacheUserPurchasedBundles(purchasedBundles: List<SDUserBundle>) {
        userPurchasedBundles = purchasedBundles.toMutableSet()
        cacheObservers.forEach { it.userBundlesChanged(userPurchasedBundles!!) }
    }

    /**
     * True when any purchased bundle's product ID matches or the current user is a master user. A
     * null productID matches only bundles whose androidProductID is also null.
     */
    fun isBundlePurchased(productID: String?): Boolean = userPurchasedBundles?.firstOrNull { it.bundle.androidProductID == productID } != null || (ParseUser.getCurrentUser() as SDUser).masterUser

    fun cacheUserPurchasedBundleOffers(purchasedBundleOffers: List<SDBundlesOffer>) {
        userPurchasedBundleOffers = purchasedBundleOffers.toMutableSet()
        cacheObservers.forEach { it.userBundlesChanged(userPurchasedBundles!!) }
    }

    fun isBundleOfferPurchased(productID: String?): Boolean = userPurchasedBundleOffers?.firstOrNull { it.androidProductID == productID } != null || (ParseUser.getCurrentUser() as SDUser).masterUser

    fun getBundle(productID: String): SDBundle? = cacheBundles.find { it.androidProductID == productID }

    fun cacheAppSettings(appSettings: List<SDAppSetting>) {
        this.appSettings = appSettings.toMutableList()
    }

    fun getAppSetting(key: SDAppSettingCode): SDAppSetting? {
        return appSettings.firstOrNull { it.key == key.raw }
    }

    fun cacheSubscriptionOffers(subscriptionOffers: List<SDSubscriptionOffer>) {
        this.subscriptionOffers = subscriptionOffers.toMutableList()
    }

    fun subscriptionOffer(): SDSubscriptionOffer? = subscriptionOffers.firstOrNull()

    /**
     * Every method has an empty default, so an observer overrides only the events it needs.
     */
    interface CacheObserver {
        fun cachedBundlesChanged() {}
        fun userBundlesChanged(userBundles: Set<SDUserBundle>) {}
        fun playlistsChanged() {}
    }
}
