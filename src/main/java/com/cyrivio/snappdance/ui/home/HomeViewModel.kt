package com.cyrivio.snappdance.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.FeaturedBundleUiModel
import com.cyrivio.snappdance.data.model.PackageUiModel
import com.cyrivio.snappdance.data.model.enums.HomeFilter
import com.cyrivio.snappdance.data.model.enums.ProPlayerYearOffer
import com.cyrivio.snappdance.data.model.enums.SDAppSettingCode
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.cyrivio.snappdance.repository.AppSettingRepository
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.BundlesOfferRepository
import com.cyrivio.snappdance.repository.DataMapper
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.repository.PackageRepository
import com.cyrivio.snappdance.repository.SubscriptionOfferRepository
import com.cyrivio.snappdance.utils.SingleLiveEvent

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the home screen's featured row and packages and keeps their purchase flags in step with
 * the cache.
 */
class HomeViewModel(
        private val bundleRepository: BundleRepository,
        private val bundlesOfferRepository: BundlesOfferRepository,
        private val packageRepository: PackageRepository,
        private val appSettingRepository: AppSettingRepository,
        private val subscriptionOfferRepository: SubscriptionOfferRepository,
        private val dataMapper: DataMapper,
        private val fileCache: FileCache,
        private val inAppPurchaseService: InAppPurchaseService
) : ViewModel() {

    private val _featuredBundlesLiveData = MutableLiveData<List<FeaturedBundleUiModel>>()
    val featuredBundlesLiveData: LiveData<List<FeaturedBundleUiModel>> = _featuredBundlesLiveData

    private val _packagesLiveData = MutableLiveData<List<PackageUiModel>>()
    val packagesLiveData: LiveData<List<PackageUiModel>> = _packagesLiveData

    private val _emptyQueryLiveData = SingleLiveEvent<String>()
    val emptyQueryLiveData: LiveData<String> = _emptyQueryLiveData

    private val _playerBadgeLiveData = MutableLiveData<Boolean>()
    val playerBadgeLiveData: LiveData<Boolean> = _playerBadgeLiveData

    /**
     * The full, unfiltered package list; filtering always starts from it and publishes copies.
     */
    private val packagesList = mutableListOf<PackageUiModel>()
    // Until the first load, filtering only records the query and filter, so no empty result is
    // published (and reported as "no results") while the packages are still loading.
    private var packagesLoaded = false

    /**
     * Kept across view recreation so HomeFragment can restore the search field and the title.
     * Changed only through filterPackages, so the published list always matches them.
     */
    var filterQuery: String = ""
        private set
    var filter: HomeFilter = HomeFilter.MUSIC_VIDEO
        private set

    // Purchases can change on other screens (bundle and offer purchases recache them), so the
    // purchase flags of the loaded models are refreshed on every change.
    private val cacheObserver = object : Cache.CacheObserver {
        override fun userBundlesChanged(userBundles: Set<SDUserBundle>) {
            // Launched on the main dispatcher, so the flags change on the same thread that fills,
            // filters and publishes packagesList.
            viewModelScope.launch { updatePurchaseStates() }
        }
    }

    /**
     * Declared after every property, because the loaders may touch them as soon as they are
     * called.
     */
    init {
        // Registered before the loads start, so the purchase changes they cache are not missed;
        // onCleared unregisters it.
        Cache.registerChangeObserver(cacheObserver)
        loadFeaturedBundles()
        loadPackages()
        loadUserPurchasedBundles()
        loadAppSettings()
    }

    private fun loadFeaturedBundles() {
        bundleRepository.loadFeaturedBundles { featuredBundles, _ ->
            val featured = featuredBundles.orEmpty().map { dataMapper.map(it) }

            // Subscription offers are shown in the featured row as well (order -1000 puts them
            // first); they are cached for the player and purchase screens.
            subscriptionOfferRepository.fetchAll { subscriptionOffers, error ->
                if (error == null) {
                    // On error the offers are not cached, but whatever list came back is still
                    // mapped into the featured row below.
                    Cache.cacheSubscriptionOffers(subscriptionOffers)
                }
                val allFeatured = featured + subscriptionOffers.map { dataMapper.map(it) }

                // The row is published only after every cover lookup has finished; a failed
                // download leaves that item's file null.
                viewModelScope.launch {
                    cacheCoverImages(allFeatured)
                    // sortedBy is stable, so items with equal order keep bundles ahead of
                    // subscription offers.
                    _featuredBundlesLiveData.value = allFeatured.sortedBy { it.order }
                }
            }
        }
    }

    private fun loadPackages() {
        packageRepository.fetchAll { sdPackages, _ ->
            sdPackages.forEach { sdPackage -> sdPackage.bundles.forEach { Cache.cache(it) } }

            val packages = dataMapper.map(sdPackages)
            // The offer screen reads its model from the cache by id.
            packages.forEach { packageUiModel -> packageUiModel.bundlesOffers.forEach { Cache.cache(it) } }

            viewModelScope.launch {
                cacheThumbnailImages(packages)
                // Cleared before refilling, so a repeated callback replaces the packages instead
                // of adding duplicates.
                packagesList.clear()
                packagesList.addAll(packages)
                packagesLoaded = true
                // Set after the downloads, so purchases cached in the meantime are taken into
                // account.
                updatePurchaseStates()
                publishPackages()
            }
        }
    }

    /**
     * This is the first load of the user's purchases; the cache observers of other screens wait
     * for it.
     */
    private fun loadUserPurchasedBundles() {
        bundleRepository.loadUserPurchasedBundles { userPurchasedBundles, userPurchasedBundleOffers, error ->
            if (error != null) return@loadUserPurchasedBundles
            // Bundles first: caching the offers notifies observers with the bundles set.
            Cache.cacheUserPurchasedBundles(userPurchasedBundles)
            Cache.cacheUserPurchasedBundleOffers(userPurchasedBundleOffers)
        }
    }

    private fun loadAppSettings() {
        appSettingRepository.loadAppSettings { appSettings, _ ->
            appSettings?.let { Cache.cacheAppSettings(it) }

            // A missing setting, or one without a value, counts as off.
            val yearOfferEnabled =
                    Cache.getAppSetting(SDAppSettingCode.PLAYER_YEAR_30_OFF)?.boolValue ?: false
            // The stored offer is only ever set here, never cleared, so turning the setting off
            // later leaves it in place.
            if (yearOfferEnabled) {
                // Read by the purchase screen to show the year offer.
                SharedPrefsStore.setPlayerYearOffer(ProPlayerYearOffer.year30Off)
            }

            // postValue works from whatever thread this callback runs on.
            _playerBadgeLiveData.postValue(yearOfferEnabled && !inAppPurchaseService.isPlayerActive())
        }
    }

    /**
     * Changes the flags in place and publishes nothing itself.
     */
    private fun updatePurchaseStates() {
        packagesList.forEach { packageUiModel ->
            packageUiModel.bundles.forEach {
                it.isBundlePurchased = Cache.isBundlePurchased(it.androidProductID)
            }
            packageUiModel.bundlesOffers.forEach {
                it.isBundlePurchased = Cache.isBundleOfferPurchased(it.androidProductID)
            }
        }
    }

    // Downloads missing images in parallel and returns once every file is set
    private suspend fun cacheCoverImages(featuredBundles: List<FeaturedBundleUiModel>) = coroutineScope {
        featuredBundles.forEach { featuredBundle ->
            launch { featuredBundle.coverImageFile = getImage(featuredBundle.coverImage) }
        }
    }

    /**
     * One coroutine per bundle and per offer; coroutineScope returns only when all of them have
     * finished.
     */
    private suspend fun cacheThumbnailImages(packages: List<PackageUiModel>) = coroutineScope {
        packages.forEach { packageUiModel ->
            packageUiModel.bundles.forEach { bundle ->
                launch { bundle.thumbnailImageFile = getImage(bundle.thumbnailImage) }
            }
            packageUiModel.bundlesOffers.forEach { bundlesOffer ->
                launch { bundlesOffer.thumbnailImageFile = getImage(bundlesOffer.thumbnailImage) }
            }
        }
    }

    /**
     * Returns the cached file, or downloads it through a signed URL; null when the download fails.
     */
    private suspend fun getImage(key: String): File? = withContext(Dispatchers.IO) {
        // A cached key is returned without any network request.
        if (fileCache.isImageCached(key)) {
            fileCache.getCachedImage(key)
        } else {
            // Any failure to get the signed URL is treated as a failed download and yields null.
            val cloudFrontUrl = try {
                bundleRepository.getCloudFrontSignedURL(key)
            } catch (e: Exception) {
                null
            }
            cloudFrontUrl?.let { fileCache.saveImage(it, key) }
        }
    }

    /**
     * Both overloads publish at once; before the first load they only store the value.
     */
    fun filterPackages(query: String) {
        filterQuery = query
        publishPackages()
    }

    fun filterPackages(filter: HomeFilter) {
        this.filter = filter
        publishPackages()
    }

    /**
     * Publishes copies of the packages holding only the bundles and offers matching the current
     * query and filter; packages left with neither are dropped. Must run on the main thread.
     */
    private fun publishPackages() {
        if (!packagesLoaded) return

        val packagesFiltered = packagesList
                .map { PackageUiModel(it) }
                .onEach { packageUiModel ->
                    packageUiModel.bundles = packageUiModel.bundles.filter {
                        it.matchesFilterText(filterQuery) && it.matchesHomeFilter(filter)
                    }
                    // Offers are matched by text only; the home filter applies to bundles alone.
                    packageUiModel.bundlesOffers = packageUiModel.bundlesOffers.filter {
                        it.matchesFilterText(filterQuery)
                    }
                }
                .filter { it.bundles.isNotEmpty() || it.bundlesOffers.isNotEmpty() }

        // Set before the empty event, so observers already hold the empty list when the event
        // fires.
        _packagesLiveData.value = packagesFiltered
        // The empty-result event fires only for a non-empty query that matches nothing.
        if (packagesFiltered.isEmpty() && filterQuery.isNotEmpty()) {
            _emptyQueryLiveData.value = filterQuery
        }
    }

    override fun onCleared() {
        // Cache is reached statically, so an observer left registered would keep this cleared view
        // model referenced.
        Cache.unregisterChangeObserver(cacheObserver)
        super.onCleared()
    }
}
