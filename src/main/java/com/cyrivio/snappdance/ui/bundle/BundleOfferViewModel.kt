/*
 * Loads one bundle offer from the in-memory cache, fetches its cover and thumbnail images, and
 * exposes the offer and its mapped items to the screen through LiveData. Construction starts the
 * whole load. The images are downloaded in coroutines that are joined, mapped by the data mapper
 * and published on the main thread. A WorkManager asset download is then either observed again by
 * its saved request id or enqueued fresh under the offer id. Work updates come back through a
 * collected LiveData and republish the item list, while purchase validation refreshes the cached
 * purchases and, on a confirmed purchase, remaps items, schedules downloads and logs analytics.
 */
package com.cyrivio.snappdance.ui.bundle

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.BundleOfferItem
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.DataMapper
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.service.AssetDownloadWorker
import com.cyrivio.snappdance.utils.NetworkUtil
import com.cyrivio.snappdance.utils.SingleLiveEvent
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.priceAmount
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The offer id is only the key for the cache lookup. The model's own id is what names the unique
 * work and keys the saved request id in SharedPrefsStore.
 */
class BundleOfferViewModel(
    private val bundleOfferId: String,
    internal val bundleRepository: BundleRepository,
    private val inAppPurchaseService: InAppPurchaseService,
    internal val dataMapper: DataMapper,
    internal val fileCache: FileCache,
    private val workManager: WorkManager,
    private val context: Context,
) : ViewModel() {
    /**
     * Set only in loadBundleDetails, and only when the cache holds the offer. Every later reader,
     * including validatePurchases and the download observer, assumes this has already happened.
     */
    private lateinit var bundleOfferUiModel: BundlesOfferUiModel
    /**
     * Assigned from outside. When it is null, the purchase event carries no revenue and no
     * transaction price is recorded.
     */
    var skuDetails: SkuDetails? = null

    /**
     * The Boolean is true only when posted after a confirmed purchase in validatePurchases.
     * Loading, validation errors and unconfirmed purchases all post false.
     */
    internal val _bundleLiveData = MutableLiveData<Pair<BundlesOfferUiModel, Boolean>>()
    val bundleDetailsLiveData: LiveData<Pair<BundlesOfferUiModel, Boolean>> = _bundleLiveData

    /**
     * The same list instance is set again by onDownloadStatusChanged so that observers redraw it.
     */
    internal val _bundleItems = MutableLiveData<ArrayList<BundleOfferItem>>()
    val bundleItems: LiveData<ArrayList<BundleOfferItem>>
        get() = _bundleItems

    private val _errorLiveData = SingleLiveEvent<Unit>()
    val errorLiveData: LiveData<Unit> = _errorLiveData

    /**
     * Runs at construction, so the load needs no call from the screen. LiveData keeps the last
     * value for observers that attach later.
     */
    init {
        loadBundleDetails()
    }




    private fun logViewBundleOffer() {
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN").also {
            val json = JSONObject()
            json.put("bundleOfferId", bundleOfferUiModel.id)
            json.put("isPurchased", bundleOfferUiModel.isBundlePurchased)
            it.track("BundlesOffer", json)

        }

        Adjust.trackEvent(AdjustEvent(AdjustEventToken.VIEW_BUNDLE.raw))
    }

    private fun loadBundleDetails() {
        // A null result skips everything below: nothing is published, no download is scheduled and
        // no view event is logged.
        val bundleOfferUiModel = Cache.bundleOffer(bundleOfferId)
        bundleOfferUiModel?.run {
            this@BundleOfferViewModel.bundleOfferUiModel = this
            // The purchase flag comes from the cached purchased offers, matched on
            // androidProductID, so it reflects the cache's state at load time.
            this.isBundlePurchased =
                Cache.isBundleOfferPurchased(bundleOfferUiModel.androidProductID)
            this.thumbnailImageFile = fileCache.getCachedImage(this.thumbnailImage)
            // The download jobs are launched on viewModelScope rather than as children of this
            // coroutine, so this coroutine waits for them only through the explicit joins.
            viewModelScope.launch(Dispatchers.IO) {// start downloading the images
                val bundleDownloadJobs = arrayListOf<Job>()
                val bundleCoverImageJob = getBundleCoverImageDownloadJob(this@run)
                bundleCoverImageJob?.run { bundleDownloadJobs.add(this) }
                this@run.bundles?.forEach {
                    // A thumbnail that is already cached gets its file at once and needs no job.
                    if (!fileCache.isImageCached(it.thumbnailImage)) {
                        bundleDownloadJobs.add(getImageDownloadJob(it))
                    } else {
                        it.thumbnailImageFile = fileCache.getCachedImage(it.thumbnailImage)
                    }
                }
                bundleCoverImageJob?.run { bundleDownloadJobs.add(this) }

                // The joins ensure every saveImage call has set its file before mapping. The
                // mapped items therefore point at the saved images.
                bundleDownloadJobs.forEach { it.join() } // Wait for all jobs to finish
                val items = dataMapper.mapBundleOffer(this@run)

                withContext(Dispatchers.Main) {
                    // Set once the cover and thumbnails are saved, so the screen shows them; the
                    // items follow the details at once, before the new list is laid out.
                    _bundleLiveData.value = Pair(this@run, false)
                    _bundleItems.value = items
                    // If an id was saved by an earlier open, that request is observed instead of
                    // enqueuing a second one.
                    scheduleMediaDownload(
                        bundleOfferUiModel,
                        SharedPrefsStore.getBundleAssetDownloadRequestId(bundleOfferUiModel.id)
                    )
                }

            }

            // Called right after launching the image work, so the view event is logged without
            // waiting for the images.
            logViewBundleOffer()

        }
    }

    /**
     * When the cover is cached, its file is set synchronously and null is returned. Otherwise the
     * returned job fetches a signed URL, saves the image and then sets the file.
     */
    internal fun getBundleCoverImageDownloadJob(bundleOffer: BundlesOfferUiModel): Job? {
        if (!fileCache.isImageCached(bundleOffer.coverImage)) {
            return viewModelScope.launch {
                val awsURL = bundleRepository.getCloudFrontSignedURL(bundleOffer.coverImage)
                bundleOffer.coverImageFile = fileCache.saveImage(awsURL, bundleOffer.coverImage)
            }
        }
        bundleOffer.coverImageFile = fileCache.getCachedImage(bundleOffer.coverImage)
        return null
    }

    /**
     * Always launches a job, because the caller has already checked the cache. After saving, it
     * republishes the item list.
     */
    internal fun getImageDownloadJob(bundle: SDBundle): Job {
        return viewModelScope.launch {
            val awsURL = bundleRepository.getCloudFrontSignedURL(bundle.thumbnailImage)
            bundle.thumbnailImageFile = fileCache.saveImage(awsURL, bundle.thumbnailImage)
            onDownloadStatusChanged(bundle.objectId, null)
        }
    }

    internal fun scheduleMediaDownload(bundle: BundlesOfferUiModel, downloadRequestId: UUID?) {
        // Returns without saving an id, so the next open of the offer checks the network again and
        // may then enqueue the request.
        if (!downloadsAllowed()) {
            return
        }

        // Check if there is already an request scheduled for this bundle
        if (downloadRequestId != null) {
            subscribeForDownloadUpdates(downloadRequestId)
        } else {
            downloadFiles(bundle)
        }
    }

    internal fun downloadFiles(bundle: BundlesOfferUiModel) {
        // The request id is read before enqueuing, so the observer and the saved id refer to the
        // same request.
        val downloadRequest = getDownloadRequest(bundle)
        val requestId = downloadRequest.id
        // Observation starts before enqueue. WorkManager's LiveData yields null until the work
        // exists, and the collector skips null.
        subscribeForDownloadUpdates(requestId)

        // The unique work name is the offer id with REPLACE. Work with that name that is still
        // queued or running is replaced by this request, so the id saved below is the one that runs.
        workManager
            .beginUniqueWork(bundle.id, ExistingWorkPolicy.REPLACE, downloadRequest)
            .enqueue()
        SharedPrefsStore.saveBundleAssetDownloadRequestId(bundle.id, downloadRequest.id)
    }

    private fun subscribeForDownloadUpdates(requestId: UUID) {
        // Collected in viewModelScope, so the observer is removed when the view model is cleared.
        viewModelScope.launch {
            // Each collection lives until the view model is cleared or the flow ends. Calling this
            // twice for the same id would observe it twice.
            workManager.getWorkInfoByIdLiveData(requestId).asFlow().collect { workInfo ->
                if (workInfo == null) {
                    return@collect
                }

                // RUNNING and finished states are forwarded. ENQUEUED and BLOCKED updates are
                // ignored.
                if (workInfo.state === WorkInfo.State.RUNNING) {
                    onDownloadStatusChanged(workInfo)

                } else if (workInfo.state.isFinished) {
                    onDownloadStatusChanged(workInfo)
                    // Once its work has finished, however it ended, the stored id is cleared, so the
                    // next open of this offer enqueues a fresh request instead of re-observing
                    // finished work. An id saved by a later request is kept.
                    if (SharedPrefsStore.getBundleAssetDownloadRequestId(bundleOfferUiModel.id) == requestId)
                        SharedPrefsStore.saveBundleAssetDownloadRequestId(bundleOfferUiModel.id, null)

                }
            }
        }
    }


    /**
     * Sets the current list to itself, which makes LiveData notify its observers again. If no list
     * exists yet, it does nothing. It uses setValue, so it must run on the main thread, where both
     * callers' viewModelScope coroutines start.
     */
    private fun onDownloadStatusChanged(bundleId: String, downloadedPercent: Int?) {
        bundleItems.value?.let {

            _bundleItems.value = it
        }
    }

    /**
     * The percentage defaults to 0 when it is absent. An update without a bundleId in its progress
     * is dropped.
     */
    private fun onDownloadStatusChanged(workInfo: WorkInfo) {
        val downloadedPercent =
            workInfo.progress.getInt("downloadPercentage", 0)

        val bundleId = workInfo.progress.getString("bundleId") ?: return

        onDownloadStatusChanged(bundleId, downloadedPercent)
    }

    /**
     * Builds a one-time AssetDownloadWorker request whose input data holds the three lists as
     * arrays under these keys. No constraints are set, so the network gate is applied only by
     * downloadsAllowed before enqueueing.
     */
    private fun getDownloadRequest(bundle: BundlesOfferUiModel): OneTimeWorkRequest {
        val assetsList = arrayListOf<String>()
        val categoriesList = arrayListOf<String>()
        val assetTypesList = arrayListOf<Int>()

        val workData = workDataOf(
            "assetsList" to assetsList.toTypedArray(),
            "categoriesList" to categoriesList.toTypedArray(),
            "assetTypesList" to assetTypesList.toTypedArray()
        )

        return OneTimeWorkRequest.Builder(AssetDownloadWorker::class.java)
            .setInputData(workData)
            .build()
    }

    /**
     * When cellular access is allowed, any network passes. Otherwise downloads need Wi-Fi, for
     * example a phone on mobile data with the setting off gets false.
     */
    private fun downloadsAllowed(): Boolean {
        if (SharedPrefsStore.allowsCellularAccess) {
            return true
        }

        return NetworkUtil.isUsingWifi(context)
    }

    fun validatePurchases(purchases: List<Purchase>) {
        // Whatever validation reports, the user's purchased bundles are reloaded, and that reload
        // decides the outcome.
        inAppPurchaseService.validatePurchaseReceipt(purchases) { success, _ ->

            bundleRepository.loadUserPurchasedBundles { userPurchasedBundles, userPurchasedBundleOffers, error ->
                if (error != null) {
                    // On a load error the offer is shown as not purchased and is posted with
                    // false. postValue is used because the callback thread is not known.
                    bundleOfferUiModel.isBundlePurchased = false
                    _bundleLiveData.postValue(Pair(bundleOfferUiModel, false))
                    return@loadUserPurchasedBundles
                }

                // The cache is refreshed before the check below, so isBundleOfferPurchased reads
                // the newly loaded server state.
                Cache.cacheUserPurchasedBundles(userPurchasedBundles)
                Cache.cacheUserPurchasedBundleOffers(userPurchasedBundleOffers)

                val isPurchased =
                    Cache.isBundleOfferPurchased(bundleOfferUiModel.androidProductID)

                if (!isPurchased) { // NOT purchased but validation has returned no error
                    bundleOfferUiModel.isBundlePurchased = false
                    _bundleLiveData.postValue(Pair(bundleOfferUiModel, false))
                    return@loadUserPurchasedBundles
                } else {
                    // A confirmed purchase marks the model and posts it with true. It then remaps
                    // items to reflect ownership and schedules the media download on Main, where
                    // the network setting applies as on load.
                    viewModelScope.launch(Dispatchers.IO) {
                        // The flag is set inside the IO coroutine, so there is a short gap between
                        // the callback and the post.
                        bundleOfferUiModel.isBundlePurchased = true
                        _bundleLiveData.postValue(Pair(bundleOfferUiModel, true))
                        _bundleItems.postValue(dataMapper.mapBundleOffer(bundleOfferUiModel))

                        withContext(Dispatchers.Main) {
                            scheduleMediaDownload(bundleOfferUiModel, null)
                        }

                    }
                    // Runs at once on the callback thread, alongside the IO coroutine and without
                    // waiting for it.
                    logPurchaseBundle(purchases)
                }
            }

        }
    }
    /**
     * Tracks a Mixpanel event keyed by offer and order id, then sends an Adjust purchase event.
     * Revenue is added when skuDetails is set, and the order id comes from the first purchase.
     */
    internal fun logPurchaseBundle(purchases: List<Purchase>) {
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN").also {
            val json = JSONObject()
            json.put("bundleOfferId", bundleOfferUiModel.id)
            json.put("orderId", purchases.first().orderId)
            it.track("BundleOffer-BuySuccess", json)
        }

        val event = AdjustEvent(AdjustEventToken.PURCHASE_BUNDLE.raw)
        skuDetails?.let {
            val price = it.priceAmount
            event.setRevenue(price, it.priceCurrencyCode)
        }

        purchases.firstOrNull()?.let {
            val orderId = it.orderId
            event.setOrderId(orderId)
            // The transaction price is recorded against the order only when both an order and
            // skuDetails exist.
            skuDetails?.let { sku ->
                inAppPurchaseService.setTransactionPrice(
                    orderId, sku.priceAmount,
                    sku.priceCurrencyCode
                )
            }
        }

        Adjust.trackEvent(event)
    }
    /**
     * Resolves the key through LocalizationCache to the asset name that FileCache uses, then
     * deletes that cached video.
     */
    fun removeDownload(bundleAssetKey: String) {
        val asset = LocalizationCache.localization(bundleAssetKey)
        fileCache.removeCachedVideo(asset!!)
    }
}
