/*
 * Loads one bundle's details and attaches any files already on disk. It fetches a missing cover,
 * document and video thumbnails, and hands media downloads to a background worker whose progress
 * updates the item lists for each category. The repository callback in loadBundleDetails builds
 * the shared bundleUiModel. An IO coroutine then waits for the cover and document jobs, attaches
 * cached audio and video files, posts the model and its item map, schedules or resumes media
 * downloads on the main thread, and finally fetches missing thumbnails. Download progress is
 * matched to a row by localized file key and that row is replaced so observers redraw it.
 * validatePurchases refreshes the purchase cache and, on success, repeats the document and media
 * steps for the purchased bundle.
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
import androidx.work.OneTimeWorkRequestBuilder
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
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.enums.BundleAssetType
import com.cyrivio.snappdance.data.model.enums.BundleItemType
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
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
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Built for one bundle id; every load, download and analytics call below uses that id, and all
 * coroutines and progress collectors run in viewModelScope, so they end when the view model is
 * cleared.
 */
class BundleViewModel(
    private val bundleId: String,
    private val bundleRepository: BundleRepository,
    private val inAppPurchaseService: InAppPurchaseService,
    private val dataMapper: DataMapper,
    private val fileCache: FileCache,
    private val workManager: WorkManager,
    private val context: Context
) : ViewModel() {

    /**
     * Loading starts at construction, so the screen only has to observe the live data below.
     */
    init {
        loadBundleDetails()
    }

    /**
     * The Boolean is true only when posted after a successful purchase check in validatePurchases;
     * the initial load and failed checks post false.
     */
    private val _bundleLiveData = MutableLiveData<Pair<BundleUiModel, Boolean>>()
    val bundleDetailsLiveData: LiveData<Pair<BundleUiModel, Boolean>> = _bundleLiveData

    /**
     * Maps each category objectId to that category's rows in order; onDownloadStatusChanged
     * replaces rows in place and sets the same map instance again.
     */
    private val _bundleItems = MutableLiveData<LinkedHashMap<String, ArrayList<BundleItem>>>()
    val bundleItems: LiveData<LinkedHashMap<String, ArrayList<BundleItem>>> = _bundleItems

    /**
     * Fires once, without payload, when the repository returns no bundle.
     */
    private val _errorLiveData = SingleLiveEvent<Unit>()
    val errorLiveData: LiveData<Unit> = _errorLiveData

    /**
     * Set in the load callback; validatePurchases and both logging methods read it, so they need
     * that load to have succeeded first, or lateinit access throws.
     */
    private lateinit var bundleUiModel: BundleUiModel

    /**
     * Set from outside; when present, its price and currency go on the purchase event and into the
     * transaction price, and when null the event is sent without revenue.
     */
    var skuDetails: SkuDetails? = null

    /**
     * Reads bundleUiModel, so it may only run after the load callback has assigned it.
     */
    private fun logViewBundle() {
        MixpanelAPI.getInstance(
            context,
            "YOUR_MIXPANEL_TOKEN"
        ).track("Bundle", JSONObject().apply {
            put("bundleId", bundleId)
            put("isPurchased", bundleUiModel.isBundlePurchased)
        })

        Adjust.trackEvent(
            AdjustEvent(AdjustEventToken.VIEW_BUNDLE.raw)
        )
    }

    private fun loadBundleDetails() {
        bundleRepository.loadBundleDetails(bundleId) { bundle, error ->
            if (bundle == null) {
                // The error argument is not inspected; a null bundle alone counts as failure, and
                // nothing further is loaded or logged.
                _errorLiveData.call()
                return@loadBundleDetails
            }

            bundleUiModel = dataMapper.map(bundle)
            // Purchase state comes from the local purchase cache keyed by the Android product id,
            // not from the bundle response.
            bundleUiModel.isBundlePurchased =
                Cache.isBundlePurchased(bundleUiModel.androidProductID)

            // The small thumbnail is only read from cache here; nothing downloads it in this
            // class.
            bundleUiModel.thumbnailImageFile =
                fileCache.getCachedImage(bundleUiModel.thumbnailImage)

            // File checks run off the main thread, but the download jobs started inside use
            // viewModelScope's default main dispatcher.
            viewModelScope.launch(Dispatchers.IO) {

                val jobs = mutableListOf<Job>()
                val bundleCoverImagesJob = getBundleCoverImageDownloadJob(bundleUiModel)
                val pdfDownloadJob = getPdfDownloadJob(bundleUiModel)

                pdfDownloadJob?.let { jobs.add(it) }
                bundleCoverImagesJob?.let { jobs.add(it) }

                // Cover and document are awaited so the first posted model already carries their
                // files.
                jobs.joinAll()

                // Load cached audio and video file locations

                bundleUiModel.getAllBundleAssets().forEach { bundleAsset ->
                    val assetLocalizedName =
                        LocalizationCache.localization(bundleAsset.assetFileLocalizationKey)


                    // Only tracks and videos whose key resolves get a cached file attached; other
                    // types and unresolved keys keep assetFile as it was. getDownloadRequest later
                    // skips every asset whose assetFile is set, so this step decides what gets
                    // downloaded.
                    if (bundleAsset.assetType == BundleAssetType.TRACK && assetLocalizedName != null) {
                        if (fileCache.isAudioCached(assetLocalizedName)) {
                            bundleAsset.assetFile =
                                fileCache.getCachedAudio(assetLocalizedName)
                        }
                    } else if (bundleAsset.assetType == BundleAssetType.VIDEO && assetLocalizedName != null) {

                        if (fileCache.isVideoCached(assetLocalizedName)) {
                            bundleAsset.assetFile =
                                fileCache.getCachedVideo(assetLocalizedName)
                        }
                    }
                }

                // postValue is needed because this runs on an IO thread; the item map is built
                // after cached files are attached, so rows see them.
                _bundleLiveData.postValue(Pair(bundleUiModel, false))
                _bundleItems.postValue(dataMapper.mapBundle(bundleUiModel))

                // scheduleMediaDownload starts a collector and enqueues work, so it runs on main.
                // A stored request id from an earlier visit means that download is observed again
                // rather than enqueued anew.
                withContext(Dispatchers.Main) {
                    val downloadRequestId =
                        SharedPrefsStore.getBundleAssetDownloadRequestId(
                            bundleId
                        )

                    scheduleMediaDownload(
                        bundleUiModel,
                        downloadRequestId
                    )
                }

                // Video thumbnails

                jobs.clear()
                // Thumbnails come last so they do not hold back the first render; each finished
                // job refreshes its own row through onDownloadStatusChanged.
                jobs.addAll(getBundleImagesDownloadJobList(bundleUiModel))
                jobs.joinAll()
            }

            // Logged when the IO work has been launched, not when it finishes.
            logViewBundle()
        }
    }

    /**
     * Returns null when the document key does not resolve, when the bundle is not purchased, or
     * when the document is already cached, in which case pdfFile is set at once. Otherwise it
     * returns the running fetch, which sets pdfFile after saving the file from a signed URL.
     */
    private fun getPdfDownloadJob(bundleUiModel: BundleUiModel): Job? {
        val bundlePdfLinkLocalized =
            LocalizationCache.localization(bundleUiModel.linkedDocBundleAsset?.assetFileLocalizationKey)
        return if (bundlePdfLinkLocalized != null) {
            if (!bundleUiModel.isBundlePurchased) return null

            if (fileCache.isDocumentCached(bundlePdfLinkLocalized)) {
                bundleUiModel.pdfFile =
                    fileCache.getCachedDocument(bundlePdfLinkLocalized)
                null
            } else {
                viewModelScope.launch {
                    val cloudFrontSignedURL =
                        bundleRepository.getCloudFrontSignedURL(bundlePdfLinkLocalized)
                    bundleUiModel.pdfFile = fileCache.saveDocument(
                        cloudFrontSignedURL,
                        bundlePdfLinkLocalized
                    )
                }
            }
        } else {
            null
        }
    }

    /**
     * Same contract as the document job: a cached cover is attached immediately and null returned;
     * otherwise the returned job sets coverImageFile once the image is saved.
     */
    private fun getBundleCoverImageDownloadJob(bundleUiModel: BundleUiModel): Job? {
        return if (fileCache.isImageCached(bundleUiModel.coverImage)) {
            bundleUiModel.coverImageFile =
                fileCache.getCachedImage(bundleUiModel.coverImage)
            null
        } else {
            viewModelScope.launch {
                val cloudFrontSignedURL =
                    bundleRepository.getCloudFrontSignedURL(bundleUiModel.coverImage)
                bundleUiModel.coverImageFile = fileCache.saveImage(
                    cloudFrontSignedURL,
                    bundleUiModel.coverImage
                )
            }
        }
    }

    /**
     * One job per asset in every category and subcategory whose thumbnail is not cached; cached
     * thumbnails are attached synchronously. An empty list makes the following joinAll return at
     * once.
     */
    private fun getBundleImagesDownloadJobList(bundleUiModel: BundleUiModel): List<Job> {
        val jobs = mutableListOf<Job>()
        bundleUiModel.bundleCategories.forEach { bundleCategory ->
            bundleCategory.bundleSubcategories.forEach { bundleSubcategory ->
                bundleSubcategory.bundleAssets.forEach { bundleAsset ->

                    // video thumbnail image
                    if (!fileCache.isImageCached(bundleAsset.videoThumbnailLocalizationKey)) {
                        jobs.add(
                            getImageDownloadJob(
                                bundleCategory.objectId,
                                bundleAsset
                            )
                        )
                    } else {
                        bundleAsset.videoThumbnailFile =
                            fileCache.getCachedImage(bundleAsset.videoThumbnailLocalizationKey)
                    }
                }
            }
        }
        return jobs
    }

    /**
     * The category id is carried through so the refreshed row is looked up in the right list of
     * bundleItems.
     */
    private fun getImageDownloadJob(
        categoryId: String,
        bundleAsset: SDBundleAsset
    ): Job {
        return viewModelScope.launch {
            val cloudFrontSignedURL =
                bundleRepository.getCloudFrontSignedURL(bundleAsset.videoThumbnailLocalizationKey)
            bundleAsset.videoThumbnailFile = fileCache.saveImage(
                cloudFrontSignedURL,
                bundleAsset.videoThumbnailLocalizationKey
            )
            // A null percentage leaves the row's download percentages unchanged; the row is only
            // replaced so observers redraw it with the new thumbnail file. Rows are matched by the
            // localized file key.
            LocalizationCache.localization(bundleAsset.assetFileLocalizationKey)?.let {
                onDownloadStatusChanged(categoryId, it, null)
            }
        }
    }

    /**
     * When downloads are not allowed, nothing is scheduled or observed, and a stored request id
     * stays in place for a later visit on an allowed network.
     */
    private fun scheduleMediaDownload(
        bundleUiModel: BundleUiModel,
        downloadRequestId: UUID?
    ) {

        if (!downloadsAllowed()) {
            return
        }

        // A stored id only reattaches the observer; the asset list is not rebuilt in that case.
        if (downloadRequestId != null) {
            subscribeForDownloadUpdates(downloadRequestId)
        } else {
            downloadFiles(bundleUiModel)
        }
    }

    /**
     * The request id is fixed when the request is built, so observing by it can begin before the
     * work is enqueued.
     */
    private fun downloadFiles(bundleUiModel: BundleUiModel) {
        val downloadWorkRequest = getDownloadRequest(bundleUiModel)

        val requestId = downloadWorkRequest.id
        subscribeForDownloadUpdates(requestId)

        // Unique work keyed by bundle id with REPLACE means a second call while work is queued or
        // running replaces the old request, so the id observed and stored here is the one that runs.
        workManager.beginUniqueWork(
            bundleUiModel.id,
            ExistingWorkPolicy.REPLACE,
            downloadWorkRequest
        ).enqueue()

        // Stored under the bundle id so the next load resumes observing instead of enqueuing
        // again; the collector clears it once this work finishes.
        SharedPrefsStore.saveBundleAssetDownloadRequestId(
            bundleUiModel.id,
            downloadWorkRequest.id
        )
    }

    /**
     * Forwards the progress of the download work and clears the
     * stored request id once that work has finished, however it ended. Collected in
     * viewModelScope, so the observer is removed when the view model is cleared.
     */
    private fun subscribeForDownloadUpdates(requestId: UUID) {
        viewModelScope.launch {
            // asFlow turns the WorkInfo LiveData into a flow; null emissions are skipped. Enqueued
            // and blocked states are ignored, while running and finished states are forwarded.
            workManager.getWorkInfoByIdLiveData(requestId).asFlow().collect { workInfo ->
                if (workInfo == null) return@collect

                if (workInfo.state == WorkInfo.State.RUNNING) {
                    onDownloadStatusChanged(workInfo)
                } else if (workInfo.state.isFinished) {
                    onDownloadStatusChanged(workInfo)
                    // Only the bundle's stored request clears it, so video work and a replaced
                    // request leave the id of the bundle download that runs.
                    if (SharedPrefsStore.getBundleAssetDownloadRequestId(bundleId) == requestId)
                        SharedPrefsStore.saveBundleAssetDownloadRequestId(bundleId, null)
                }
            }
        }
    }

    /**
     * Finds the first non-header row in the category whose own or linked asset key resolves to
     * assetId, and stores a copy carrying the new percentage in the field for whichever matched.
     * Example: a row whose track resolves to "a.mp3" and whose linked asset resolves to "b.mp4"
     * takes assetDownloadPercentage for "a.mp3" and linkedAssetDownloadPercentage for "b.mp4". It
     * does nothing when bundleItems has no value yet or no row matches. It uses setValue, so it
     * must run on main, as both callers do.
     */
    private fun onDownloadStatusChanged(
        categoryId: String,
        assetId: String,
        downloadedPercent: Int?
    ) {
        bundleItems.value?.let { map ->
            val list = map[categoryId]!!

            var position = -1
            var item: BundleItem? = null

            for (i in list.indices) {
                val cardItem = list[i]
                if (cardItem.itemType == BundleItemType.HEADER) continue

                if (LocalizationCache.localization(cardItem.bundleAsset.assetFileLocalizationKey) == assetId) {
                    position = i
                    // A copy replaces the row rather than the row being changed in place, so the
                    // list holds a new object at that position.
                    item = BundleItem(cardItem).apply {
                        if (downloadedPercent != null) {
                            assetDownloadPercentage = downloadedPercent
                        }
                    }
                    break
                } else if (LocalizationCache.localization(cardItem.bundleAsset.linkedBundleAsset?.assetFileLocalizationKey) == assetId) {
                    position = i
                    item = BundleItem(cardItem).apply {
                        if (downloadedPercent != null) {
                            linkedAssetDownloadPercentage = downloadedPercent
                        }
                    }
                    break
                }
            }

            if (position != -1 && item != null) {
                map[categoryId]!![position] = item
                // The same map object is set again; setValue still notifies observers.
                _bundleItems.value = map
            }
        }
    }

    /**
     * The progress keys are read from the worker's progress data; the percentage defaults to 0,
     * and the update is dropped when either id is missing.
     */
    private fun onDownloadStatusChanged(workInfo: WorkInfo) {
        val downloadPercentage = workInfo.progress.getInt("downloadPercentage", 0)
        val categoryId = workInfo.progress.getString("categoryId")
        val assetId = workInfo.progress.getString("assetId")

        if (categoryId != null && assetId != null) {
            onDownloadStatusChanged(categoryId, assetId, downloadPercentage)
        }
    }

    /**
     * Builds three parallel arrays in which entry i of each describes one file: its localized key,
     * its category objectId and its asset type code. Guides, videos and assets that already have a
     * file are left out, and the rest qualify only if they are demos or the bundle is purchased.
     * Example: a purchased bundle with one uncached track linked to a video yields two entries,
     * the track and then the video, both under the track's category.
     */
    private fun getDownloadRequest(
        bundleUiModel: BundleUiModel
    ): OneTimeWorkRequest {

        val assetsList = ArrayList<String>()
        val categoriesList = ArrayList<String>()
        val assetTypesList = ArrayList<Int>()

        bundleUiModel.bundleCategories.forEach { bundleCategory ->
            bundleCategory.bundleSubcategories.forEach { bundleSubcategory ->
                bundleSubcategory.bundleAssets
                    .filter { it.assetFile == null }
                    .filter { it.assetType != BundleAssetType.GUIDE }
                    .filter { it.assetType != BundleAssetType.VIDEO }
                    .forEach { bundleAsset ->
                        val assetFileLocalizationKey =
                            LocalizationCache.localization(bundleAsset.assetFileLocalizationKey)
                        // Assets whose key does not resolve are skipped entirely, and their linked
                        // asset with them.
                        if (assetFileLocalizationKey != null &&
                            (bundleAsset.isDemo || bundleUiModel.isBundlePurchased)
                        ) {
                            // Track metadata is saved before the work is queued, under a
                            // cachedAudios path built from the localized key.
                            if (bundleAsset.assetType == BundleAssetType.TRACK) {
                                saveTrackInfo(
                                    bundleAsset,
                                    assetFileLocalizationKey,
                                    bundleUiModel.thumbnailImageFile?.absolutePath
                                )
                            }

                            assetsList.add(assetFileLocalizationKey)
                            categoriesList.add(bundleCategory.objectId)
                            assetTypesList.add(bundleAsset.assetType.raw)

                            // The linked asset is downloaded as well
                            val linkedAssetFileKey =
                                LocalizationCache.localization(bundleAsset.linkedBundleAsset?.assetFileLocalizationKey)
                            // The linked asset is added without the assetFile, type or demo checks
                            // applied to its parent.
                            bundleAsset.linkedBundleAsset?.let {
                                if (linkedAssetFileKey != null) {
                                    assetsList.add(linkedAssetFileKey)
                                    categoriesList.add(bundleCategory.objectId)
                                    assetTypesList.add(it.assetType.raw)
                                }
                            }
                        }
                    }
            }
        }

        val inputData = workDataOf(
            "assetsList" to assetsList.toTypedArray(),
            "categoriesList" to categoriesList.toTypedArray(),
            "assetTypesList" to assetTypesList.toTypedArray()
        )

        return OneTimeWorkRequestBuilder<AssetDownloadWorker>()
            .setInputData(inputData)
            .build()
    }

    /**
     * Artist comes from the artist key, or from the metadata key when there is no artist key; with
     * neither, artist keeps AudioInfo's default. A key that does not resolve gives an empty
     * string.
     */
    private fun saveTrackInfo(
        bundleAsset: SDBundleAsset,
        assetFileLocalizationKey: String,
        bundleImagePath: String?
    ) {
        SharedPrefsStore.addTrackInfo(
            "cachedAudios/$assetFileLocalizationKey",

            AudioInfo().apply {
                if (bundleAsset.artistLocalizationKey != null) {
                    this.artist = LocalizationCache.localization(bundleAsset.artistLocalizationKey) ?: ""
                } else if (bundleAsset.metadataLocalizationKey != null) {
                    this.artist = LocalizationCache.localization(bundleAsset.metadataLocalizationKey) ?: ""
                }
                this.audioTrackPath = "cachedAudios/$assetFileLocalizationKey"
                this.imageFilePath = bundleImagePath
                this.title =
                    LocalizationCache.localization(bundleAsset.nameLocalizationKey) ?: ""
            }
        )
    }

    /**
     * The cellular setting takes precedence; without it, downloads need Wi-Fi.
     */
    private fun downloadsAllowed(): Boolean {
        return if (SharedPrefsStore.allowsCellularAccess) {
            true
        } else {
            NetworkUtil.isUsingWifi(context)
        }
    }

    /**
     * The validation callback's arguments are ignored; the reloaded purchased bundles decide the
     * state. On a load error, or when the bundle is not in the refreshed cache, the model is
     * posted as not purchased. Otherwise it is marked purchased, its document is fetched and
     * awaited, it is posted with true, and media downloads are scheduled.
     */
    fun validatePurchases(purchases: List<Purchase>) {
        inAppPurchaseService.validatePurchaseReceipt(purchases) { _, _ ->
            bundleRepository.loadUserPurchasedBundles { userPurchasedBundles, userPurchasedBundleOffers, error ->
                if (error != null) {
                    bundleUiModel.isBundlePurchased = false
                    _bundleLiveData.postValue(Pair(bundleUiModel, false))
                } else {
                    Cache.cacheUserPurchasedBundles(userPurchasedBundles)
                    Cache.cacheUserPurchasedBundleOffers(userPurchasedBundleOffers)

                    if (Cache.isBundlePurchased(bundleUiModel.androidProductID)) {
                        viewModelScope.launch(Dispatchers.IO) {

                            bundleUiModel.isBundlePurchased = true

                            val pdfDownloadJob = getPdfDownloadJob(bundleUiModel)
                            // Awaited so the posted model already has pdfFile when a document
                            // exists.
                            pdfDownloadJob?.join()

                            _bundleLiveData.postValue(Pair(bundleUiModel, true))

                            // A null id forces a fresh request built with purchased access, and
                            // REPLACE swaps it in for any unfinished download of this bundle.
                            withContext(Dispatchers.Main) {
                                // The network setting applies here as on load.
                                scheduleMediaDownload(bundleUiModel, null)
                            }
                        }

                        // Logged once the coroutine is launched, before the document or downloads
                        // complete.
                        logPurchaseBundle(purchases)
                    } else {
                        bundleUiModel.isBundlePurchased = false
                        _bundleLiveData.postValue(Pair(bundleUiModel, false))
                    }
                }
            }
        }
    }

    private fun logPurchaseBundle(purchases: List<Purchase>) {
        MixpanelAPI.getInstance(
            context,
            "YOUR_MIXPANEL_TOKEN"
        ).track("Bundle-BuySuccess", JSONObject().apply {
            put("bundleId", bundleUiModel.id)
            put("orderId", purchases.first().orderId)
        })

        val adjustEvent =
            AdjustEvent(AdjustEventToken.PURCHASE_BUNDLE.raw)

        // Revenue is attached only when skuDetails was set beforehand.
        skuDetails?.let {
            adjustEvent.setRevenue(it.priceAmount, it.priceCurrencyCode)
        }


        // The order id is set on the event, and the transaction price is recorded only when
        // skuDetails is also present.
        if (purchases.firstOrNull() != null) {
            val orderId = purchases.first().orderId
            adjustEvent.setOrderId(orderId)

            skuDetails?.let {
                inAppPurchaseService.setTransactionPrice(
                    orderId,
                    it.priceAmount,
                    it.priceCurrencyCode
                )
            }
        }

        Adjust.trackEvent(adjustEvent)
    }


    /**
     * Videos are left out of the bundle request and fetched one at a time on demand. Work is keyed
     * by the asset key with KEEP, so an unfinished download of the same asset continues rather
     * than restarting. The id is not stored, so progress is only observed while this view model
     * lives.
     */
    fun downloadVideo(bundleAssetKey: String, bundleCategory: String) {
        val downloadWorkRequest = getDownloadRequest(bundleAssetKey, bundleCategory)

        val requestId = downloadWorkRequest.id
        subscribeForDownloadUpdates(requestId)

        workManager.beginUniqueWork(
            bundleAssetKey,
            ExistingWorkPolicy.KEEP,
            downloadWorkRequest
        ).enqueue()
    }

    /**
     * Uses the same one-entry parallel array layout as the bundle request, with the key localized
     * here and the type fixed to video.
     */
    private fun getDownloadRequest(
        bundleAssetKey: String,
        bundleCategory: String,
    ): OneTimeWorkRequest {

        val assetFileLocalizationKey =
            LocalizationCache.localization(bundleAssetKey)

        val inputData = workDataOf(
            "assetsList" to arrayOf(assetFileLocalizationKey),
            "categoriesList" to arrayOf(bundleCategory),
            "assetTypesList" to arrayOf(BundleAssetType.VIDEO.raw)
        )

        return OneTimeWorkRequestBuilder<AssetDownloadWorker>()
            .setInputData(inputData)
            .build()
    }

    /**
     * Resolves a signed URL for streaming without caching the file; the key must resolve in the
     * localization cache, and the callback runs on the main thread.
     */
    fun loadVideoUrl(bundleAssetKey: String, loadCallback: (videoUri: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val assetFileLocalizationKey =
                LocalizationCache.localization(bundleAssetKey)!!
            val videoSignedUrl =
                bundleRepository.getCloudFrontSignedURL(assetFileLocalizationKey)

            withContext(Dispatchers.Main) {
                loadCallback(videoSignedUrl)
            }
        }
    }

    /**
     * Deletes the cached video named by the key's localized value; the key must resolve.
     */
    fun removeDownload(bundleAssetKey: String) {
        val assetFileLocalizationKey =
            LocalizationCache.localization(bundleAssetKey)!!
        fileCache.removeCachedVideo(assetFileLocalizationKey)
    }

}
