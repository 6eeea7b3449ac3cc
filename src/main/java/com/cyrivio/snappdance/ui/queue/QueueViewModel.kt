/*
 * Keeps a queue of audio tracks and publishes it to the UI through LiveData, together with
 * recently played tracks, recent videos and the current track built from the head of the queue. A
 * private mutable list holds the queue. Each mutator changes that list while holding this view
 * model's monitor and then publishes a toList() copy. Methods that launch on the IO dispatcher
 * publish with postValue, while the @Synchronized reorder, clear and select methods use setValue
 * and must run on the main thread. Whenever the head changes, updateCurrentTrack builds the sound
 * file, records the track as recent and logs a play event.
 */
package com.cyrivio.snappdance.ui.queue

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.RecentVideo
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.parse.ParseUser
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class QueueViewModel(
    private val fileCache: FileCache,
    val inAppPurchaseService: InAppPurchaseService,
    private val context: Context
) : ViewModel() {

    /**
     * Queue cap for users with neither an active player purchase nor the master flag; both
     * canAddToQueue overloads, addToQueueByPath(list) and setRecentQueue check it.
     */
    private val queueFreeLimit = 10

    private val _tracksQueueLiveData = MutableLiveData<List<AudioTrack>>()
    val tracksQueueLiveData: LiveData<List<AudioTrack>> = _tracksQueueLiveData

    private val _recentTracksLiveData = MutableLiveData<List<AudioTrack>>()
    val recentTracksLiveData: LiveData<List<AudioTrack>> = _recentTracksLiveData

    private val _recentVideosLiveData = MutableLiveData<List<RecentVideo>>()
    val recentVideosLiveData: LiveData<List<RecentVideo>> = _recentVideosLiveData

    private val _currentTrackLiveData = MutableLiveData<CheapSoundFile?>(null)
    val currentTrackLiveData: LiveData<CheapSoundFile?> = _currentTrackLiveData

    /**
     * Index 0 is the current track. The list is only changed under the monitor and never exposed,
     * so observers get snapshots that later changes cannot alter.
     */
    private val tracks = mutableListOf<AudioTrack>()

    var markerPositions = arrayOfNulls<Long>(5)

    /**
     * loadRecentTracks uses postValue, so it works both here and from the IO coroutines that reach
     * it through updateCurrentTrack.
     */
    init {
        loadRecentTracks()
    }

    fun getFavoriteTracks(): Set<String> {
        return SharedPrefsStore.favoriteTracks
    }

    fun loadRecentVideos() {
        val videos = SharedPrefsStore.recentVideos
        _recentVideosLiveData.value = videos
    }

    /**
     * Pairs each stored recent path with its stored track info.
     */
    private fun loadRecentTracks() {
        val paths = SharedPrefsStore.recentTrackPaths
        _recentTracksLiveData.postValue(paths.map { filepath ->
            val info = SharedPrefsStore.getTrackInfo(filepath)
            AudioTrack(filepath, info)
        })
    }

    @Synchronized
    fun clearQueue() {
        // Sets the current track to null directly instead of through updateCurrentTrack, so no
        // recent-track write or play event happens.
        tracks.clear()
        _tracksQueueLiveData.value = tracks.toList()
        _currentTrackLiveData.value = null
    }

    fun setQueue(bundleAssetKey: String) {
        // The lock is taken inside the coroutine, so concurrent launches cannot interleave their
        // clear and add steps. The asset key must already be cached because of the !!.
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            val file = fileCache.getCachedAudio(bundleAssetKey)!!
            tracks.clear()
            tracks.add(AudioTrack(file.absolutePath, SharedPrefsStore.getTrackInfo(file.absolutePath)))
            _tracksQueueLiveData.postValue(tracks.toList())
            updateCurrentTrack()
        } }
    }

    fun setQueueByFilePath(filePath: String) {
        // Same replacement as setQueue, but it uses the given path without a cache lookup.
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            tracks.clear()
            tracks.add(AudioTrack(filePath, SharedPrefsStore.getTrackInfo(filePath)))
            _tracksQueueLiveData.postValue(tracks.toList())
            updateCurrentTrack()
        } }
    }

    fun canAddToQueue(): Boolean {
        // Example: with 9 queued, 9 + 1 = 10 ≤ 10 passes; with 10 queued it fails unless the
        // purchase or master check passes first. The cast expects the current user to be an
        // SDUser.
        return inAppPurchaseService.isPlayerActive() || (ParseUser.getCurrentUser() as SDUser).masterUser || tracks.size + 1 <= queueFreeLimit
    }

    fun canAddToQueue(filePaths: List<String>): Boolean {
        // Checks the whole batch at once: 7 queued plus 4 paths gives 11 > 10, so the result is
        // false.
        return inAppPurchaseService.isPlayerActive() || (ParseUser.getCurrentUser() as SDUser).masterUser || tracks.size + filePaths.size <= queueFreeLimit
    }

    fun addToQueue(fileName: String) {
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            val file = fileCache.getCachedAudio(fileName)!!
            tracks.add(AudioTrack(file.absolutePath, SharedPrefsStore.getTrackInfo(file.absolutePath)))
            _tracksQueueLiveData.postValue(tracks.toList())
            // Only a track added to an empty queue becomes the head, so the current track is
            // refreshed only then and playback of an existing head is left alone.
            if (tracks.size == 1) {
                updateCurrentTrack()
            }
        } }
    }

    fun addLocalTrackToQueue(filePath: String) {
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            tracks.add(AudioTrack(filePath, SharedPrefsStore.getTrackInfo(filePath)))
            _tracksQueueLiveData.postValue(tracks.toList())
            if (tracks.size == 1) {
                updateCurrentTrack()
            }
        } }
    }

    fun addToQueueByPath(filePath: String) {
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            tracks.add(AudioTrack(filePath, SharedPrefsStore.getTrackInfo(filePath)))
            _tracksQueueLiveData.postValue(tracks.toList())
            if (tracks.size == 1) {
                updateCurrentTrack()
            }
        } }
    }

    fun addToQueueByPath(filePaths: List<String>) {
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            val currentLength = tracks.size
            val filteredList: List<String>
            // as? makes a missing or non-SDUser current user count as not master instead of
            // throwing.
            if (inAppPurchaseService.isPlayerActive() || (ParseUser.getCurrentUser() as? SDUser)?.masterUser == true) {
                filteredList = filePaths
            } else {
                // Trims the batch to the free slots left: with 7 queued and 5 paths, take(3) adds
                // only the first three.
                filteredList = filePaths.take(queueFreeLimit - currentLength)
            }
            tracks.addAll(filteredList.map { filepath ->
                AudioTrack(filepath, SharedPrefsStore.getTrackInfo(filepath))
            })
            _tracksQueueLiveData.postValue(tracks.toList())
            // Uses the size from before the add, so the head is refreshed only when the queue
            // started empty.
            if (currentLength == 0) {
                updateCurrentTrack()
            }
        } }
    }

    @Synchronized
    fun reorderInQueue(oldPosition: Int, newPosition: Int) {
        // Swaps the two positions rather than moving one item: (0, 3) on [A, B, C, D] gives [D, B,
        // C, A]. The current track is not refreshed, even when index 0 changes.
        Collections.swap(tracks, oldPosition, newPosition)
        _tracksQueueLiveData.value = tracks.toList()
    }

    fun toggleFavorite(filePath: String, isFavorite: Boolean) {
        SharedPrefsStore.toggleFavoriteTrack(filePath, isFavorite)
    }

    @Synchronized
    fun selectCurrentTrack(trackIndex: Int) {
        // Discards every track before the chosen index: selecting 2 in [A, B, C, D] leaves [C, D],
        // and C becomes current.
        val newPlaylist = tracks.drop(trackIndex)
        tracks.clear()
        tracks.addAll(newPlaylist)
        _tracksQueueLiveData.value = tracks.toList()
        updateCurrentTrack()
    }

    @Synchronized
    fun selectNextCurrentTrack() {
        // Advances by dropping the head. Removing the last track leaves an empty queue, and
        // updateCurrentTrack then posts null.
        val newPlaylist: List<AudioTrack> = if (tracks.size == 1) {
            emptyList()
        } else {
            tracks.drop(1)
        }
        tracks.clear()
        tracks.addAll(newPlaylist)
        _tracksQueueLiveData.value = tracks.toList()
        updateCurrentTrack()
    }

    @Synchronized
    fun updateCurrentTrack() {
        if (tracks.isEmpty()) {
            _currentTrackLiveData.postValue(null)
            return
        }
        val currentTrack = tracks[0]
        val filepath = currentTrack.filepath
        _currentTrackLiveData.postValue(CheapSoundFile.create(filepath))
        // Records the track and reloads so the recent list includes the track just started.
        SharedPrefsStore.addRecentTrack(filepath)
        loadRecentTracks()
        logPlayTrack()
    }

    private fun logPlayTrack() {
        // Sends one Mixpanel event and one Adjust event for each new head track.
        val mixpanelAPI = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN")
        mixpanelAPI.track("Player-PlayTrack", JSONObject())
        Adjust.trackEvent(AdjustEvent(AdjustEventToken.PLAY_TRACK_PLAYER.raw))
    }

    fun setRecentQueue() {
        viewModelScope.launch(Dispatchers.IO) { synchronized(this@QueueViewModel) {
            val recentTracks = SharedPrefsStore.recentTrackPaths.map { AudioTrack(it, SharedPrefsStore.getTrackInfo(it)) }
            // With no history the method returns early, so the existing queue is kept.
            if (recentTracks.isEmpty()) {
                return@launch
            }
            tracks.clear()
            if (!inAppPurchaseService.isPlayerActive() && !(ParseUser.getCurrentUser() as SDUser).masterUser) {
                // Free users get at most queueFreeLimit of the most recent paths.
                tracks.addAll(recentTracks.take(queueFreeLimit))
            } else {
                tracks.addAll(recentTracks)
            }
            // Publishes the capped queue as the recent list as well, so that view shows only what
            // was queued.
            _recentTracksLiveData.postValue(tracks.toList())
            _tracksQueueLiveData.postValue(tracks.toList())
            updateCurrentTrack()
        } }
    }

    fun addRecentVideo(
        videoAssetKey: String,
        thumbnailPath: String,
        videoFilePath: String? = null,
        videoTitle: String
    ) {
        // videoFilePath defaults to null for callers that have only an asset key and thumbnail.
        SharedPrefsStore.addRecentVideo(RecentVideo(videoAssetKey, thumbnailPath, videoTitle, videoFilePath))
    }
}
