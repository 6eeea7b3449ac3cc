/*
 * Builds the track list for one bundle playlist, marks tracks whose audio is already cached, and
 * downloads the rest through WorkManager, showing progress in LiveData. Construction runs
 * loadPlaylistTracks, which fills the list and then schedules the download, so the list exists
 * before getDownloadRequest reads it. A work request id stored in SharedPrefsStore under the
 * playlist id links downloadFiles to later instances, which subscribe to that work instead of
 * enqueueing again. Each progress update copies the list, replaces one item and assigns the new
 * list, so observers receive a fresh value.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.bundlePlaylist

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
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.data.model.enums.BundleItemType
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.service.AssetDownloadWorker
import com.cyrivio.snappdance.utils.NetworkUtil
import java.util.UUID
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BundlePlaylistViewModel(
        private val playlist: BundlePlaylist,
        private val fileCache: FileCache,
        private val workManager: WorkManager,
        private val context: Context
) : ViewModel() {

    /**
     * Written only inside this class; every change assigns a whole new list rather than editing
     * items in place, so observers are notified.
     */
    private val _playlistTracks = MutableLiveData<List<BundleItem>>()
    val playlistTracks: LiveData<List<BundleItem>>
        get() = _playlistTracks

    init {
        loadPlaylistTracks()
    }

    private fun loadPlaylistTracks() {
        // Produces one BundleItem per bundle asset, in the playlist's order.
        _playlistTracks.value = playlist.bundleAssets.map {
            val bundleItem = BundleItem()
            bundleItem.bundleAsset = it

            val cachedAudioFilePath = LocalizationCache.localization(bundleItem.bundleAsset.assetFileLocalizationKey)
            // assetFile is set only when the file key has a localization and that file is cached;
            // a null assetFile marks the track for download in getDownloadRequest.
            if (cachedAudioFilePath != null && fileCache.isAudioCached(cachedAudioFilePath)) {
                bundleItem.bundleAsset.assetFile = fileCache.getCachedAudio(cachedAudioFilePath)
            }

            bundleItem.itemType = BundleItemType.TRACK
            // A missing name localization gives an empty title rather than null.
            bundleItem.title = LocalizationCache.localization(bundleItem.bundleAsset.nameLocalizationKey) ?: ""

            bundleItem
        }
        // Must come after the assignment above, because getDownloadRequest reads
        // _playlistTracks.value with a non-null assertion.
        scheduleMediaDownload()
    }

    private fun scheduleMediaDownload() {
        // With cellular access off and no Wi-Fi, nothing is enqueued and no subscription is made,
        // so no progress appears.
        if (!downloadsAllowed()) return

        // A stored id means earlier work for this playlist has not yet been seen to finish.
        val downloadRequestId: UUID? = SharedPrefsStore.getBundleAssetDownloadRequestId(playlist.id)
        if (downloadRequestId != null) {
            subscribeForDownloadUpdates(downloadRequestId)
        } else {
            downloadFiles()
        }
    }

    private fun downloadFiles() {
        val downloadRequest = getDownloadRequest()
        val requestId = downloadRequest.id

        subscribeForDownloadUpdates(requestId)

        workManager
                .beginUniqueWork(playlist.id, ExistingWorkPolicy.KEEP, downloadRequest)
                .enqueue()

        // The request id is stored so a later ViewModel for this playlist re-subscribes instead of
        // enqueueing again while the work has not finished.
        SharedPrefsStore.saveBundleAssetDownloadRequestId(playlist.id, downloadRequest.id)
    }

    private fun getDownloadRequest(): OneTimeWorkRequest {
        val filesToDownload = mutableListOf<String>()
        val filesToDownloadTypes = mutableListOf<Int>()

        // Tracks whose file key has no localization are skipped, so both lists grow together and
        // stay index-aligned. For example, with three tracks, one cached and one lacking a
        // localization, each list gets one entry.
        _playlistTracks.value!!.filter { it.bundleAsset.assetFile == null }.forEach { bundleTrack ->
            val localization = LocalizationCache.localization(bundleTrack.bundleAsset.assetFileLocalizationKey)
            if (localization != null) {
                saveTrackInfo(bundleTrack.bundleAsset, localization)

                filesToDownload.add(localization)
                filesToDownloadTypes.add(bundleTrack.bundleAsset.assetType.raw)
            }
        }

        // The names and their types go to the worker as two parallel arrays in its input data.
        return OneTimeWorkRequestBuilder<AssetDownloadWorker>()
                .setInputData(workDataOf(
                        "assetsList" to filesToDownload.toTypedArray(),
                        "assetTypesList" to filesToDownloadTypes.toTypedArray()
                ))
                .build()
    }

    /**
     * Stores metadata under the same "cachedAudios/" path as audioTrackPath. The artist comes from
     * artistLocalizationKey, falls back to metadataLocalizationKey only when the artist key is
     * null, and keeps AudioInfo's default when both keys are null.
     */
    private fun saveTrackInfo(bundleAsset: SDBundleAsset, cachedAudio: String) {

        val audioInfo = AudioInfo().apply {
            if (bundleAsset.artistLocalizationKey != null) {
                artist = LocalizationCache.localization(bundleAsset.artistLocalizationKey) ?: ""
            } else if (bundleAsset.metadataLocalizationKey != null) {
                artist = LocalizationCache.localization(bundleAsset.metadataLocalizationKey) ?: ""
            }

            audioTrackPath = "cachedAudios/" + cachedAudio
            title = LocalizationCache.localization(bundleAsset.nameLocalizationKey) ?: ""
        }

        SharedPrefsStore.addTrackInfo("cachedAudios/" + cachedAudio, audioInfo)
    }

    private fun subscribeForDownloadUpdates(downloadRequestId: UUID) {
        // Collected in viewModelScope, so the observer is removed when the view model is cleared.
        viewModelScope.launch {
            workManager.getWorkInfoByIdLiveData(downloadRequestId).asFlow().collect { workInfo ->
                workInfo ?: return@collect
                // Finished work, however it ended, lets the next load schedule the missing tracks.
                if (workInfo.state.isFinished) SharedPrefsStore.saveBundleAssetDownloadRequestId(playlist.id, null)
                // After the stored id is cleared for finished work, only RUNNING and SUCCEEDED
                // updates go on to change the list; enqueued, blocked, failed and cancelled states
                // change nothing.
                if (workInfo.state != WorkInfo.State.RUNNING && workInfo.state != WorkInfo.State.SUCCEEDED) {
                    return@collect
                }

                onDownloadStatusChanged(workInfo)
            }
        }
    }

    private fun onDownloadStatusChanged(workInfo: WorkInfo) {
        // A missing percentage counts as 0, and an update without an assetId is ignored.
        val downloadedPercent = workInfo.progress.getInt("downloadPercentage", 0)
        val assetId = workInfo.progress.getString("assetId") ?: return
        onDownloadStatusChanged(assetId, downloadedPercent)
    }

    private fun onDownloadStatusChanged(assetId: String, downloadedPercent: Int?) {
        // A copy is edited so that the assignment below hands observers a new list.
        val currentList = _playlistTracks.value?.toMutableList()
        if (currentList != null) {
            var indexOfItemToUpdate: Int = -1
            var itemToUpdate: BundleItem? = null
            for ((index, item) in currentList.withIndex()) {
                // A track matches when its file key resolves to the reported asset id; only the
                // first match is updated.
                if (LocalizationCache.localization(item.bundleAsset.assetFileLocalizationKey) == assetId) {
                    indexOfItemToUpdate = index
                    itemToUpdate = BundleItem(item)
                    if (downloadedPercent != null) {
                        itemToUpdate.assetDownloadPercentage = downloadedPercent
                    }
                    // A finished track gets its file, which "load all" queues.
                    if (downloadedPercent == 100) {
                        itemToUpdate.bundleAsset.assetFile = fileCache.getCachedAudio(assetId)
                    }
                    break
                }
            }

            // When no track matches, the list is left as it is and nothing is emitted.
            if (indexOfItemToUpdate != -1 && itemToUpdate != null) {
                currentList[indexOfItemToUpdate] = itemToUpdate
                _playlistTracks.value = currentList
            }
        }
    }

    /**
     * Downloads need either the cellular-access preference or an active Wi-Fi connection.
     */
    private fun downloadsAllowed(): Boolean {
        val allowsCellularAccess = SharedPrefsStore.allowsCellularAccess
        return allowsCellularAccess || NetworkUtil.isUsingWifi(context)
    }

    /**
     * Only records the playlist id as deleted by the user; this view model's tracks and any
     * download work are left unchanged.
     */
    fun deletePlaylist() {
        SharedPrefsStore.addUserDeletedPlaylist(playlist.id)
    }
}
