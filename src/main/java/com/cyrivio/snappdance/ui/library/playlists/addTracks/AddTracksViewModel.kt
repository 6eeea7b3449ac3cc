/*
 * Keeps the user's own audio tracks that can be added to a playlist, and publishes them to the
 * screen through a LiveData. At construction it rebuilds the tracks from the paths in the file
 * cache, with their audio info taken from shared prefs. filterTracks publishes either the whole
 * list or the tracks whose artist or title contains the query, and sends a one-shot event with the
 * query when nothing matches. addLocalTrack copies a picked file, reads its audio info, stores
 * that info and republishes the list.
 */
package com.cyrivio.snappdance.ui.library.playlists.addTracks

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.utils.AudioUtils
import com.cyrivio.snappdance.utils.SingleLiveEvent
import com.parse.ParseUser

class AddTracksViewModel(
    private val inAppPurchaseService: InAppPurchaseService,
    private val fileCache: FileCache
) : ViewModel() {

    // region declarations

    private val _audioTracksLiveData = MutableLiveData<List<AudioTrack>>()
    val audioTracksLiveData: LiveData<List<AudioTrack>> = _audioTracksLiveData
    private val _emptyQueryLiveData = SingleLiveEvent<String>()
    val emptyQueryLiveData: LiveData<String> = _emptyQueryLiveData

    /**
     * Source list for every publish; the unfiltered case hands this same instance to the LiveData,
     * not a copy.
     */
    private val audioTracks = mutableListOf<AudioTrack>()

    // endregion

    // region initializers

    init {
        loadLocalTracks()
    }

    // endregion

    // region public functions

    fun canAddMore(): Boolean {
        // Without an active player or master flag the cap is 10 tracks: with 9 tracks this returns
        // true, with 10 it returns false.
        return inAppPurchaseService.isPlayerActive() ||
                (ParseUser.getCurrentUser() as SDUser).masterUser ||
                audioTracks.size < 10
    }

    fun filterTracks(filter: String) {
        if (filter.isEmpty()) {
            _audioTracksLiveData.value = audioTracks
        } else {
            // Matches are case-insensitive substrings, so "dan" matches the title "Snap Dance".
            val filteredTracks = audioTracks.filter {
                it.audioInfo!!.artist.contains(filter, ignoreCase = true) ||
                        it.audioInfo!!.title.contains(filter, ignoreCase = true)
            }
            _audioTracksLiveData.value = filteredTracks

            // An empty filter only restores the full list and never fires this event.
            if (filteredTracks.isEmpty()) {
                _emptyQueryLiveData.value = filter
            }
        }
    }

    fun addLocalTrack(uri: Uri) {
        val file = fileCache.saveUserAudio(uri)

        // When the file could not be saved or read, nothing is added and the list is not
        // republished.
        if (file != null) {
            // A file whose audio info can't be read is no track: its copy is removed again.
            val track = AudioTrack(file.absolutePath,
                AudioUtils.getAudioInfo(file.absolutePath) ?: run { file.delete(); return }
            )
            audioTracks.add(track)
            // The info is stored under the file's absolute path, which is the key loadLocalTracks
            // uses to rebuild the track later.
            SharedPrefsStore.addTrackInfo(file.absolutePath, track.audioInfo!!)
            _audioTracksLiveData.value = audioTracks
        }
    }

    // endregion

    // region private functions

    private fun loadLocalTracks() {
        // Each path gets its info from the store that addLocalTrack writes to.
        val localFilePaths = fileCache.getLocalTrackPaths()
        val localFileTracks = localFilePaths.map {
            AudioTrack(it, SharedPrefsStore.getTrackInfo(it))
        }
        audioTracks.addAll(localFileTracks)
        _audioTracksLiveData.value = audioTracks
    }

    // endregion
}
