/*
 * Exposes one playlist, chosen by the constructor's playlistId, as LiveData, and sends every read
 * and write to SharedPrefsStore. After a change, the methods that re-read the playlist from the
 * store and post it are load, rename, add, delete-track and image change, so observers see the
 * stored state rather than a local copy. Adding a non-empty list of tracks also records analytics
 * events with Mixpanel and Adjust.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.LocalPlaylist
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

class LocalPlaylistDetailsViewModel(
    private val fileCache: FileCache,
    private val playlistId: String,
    private val context: Context,
) : ViewModel() {

    private val _playlistLiveData = MutableLiveData<LocalPlaylist>()
    val playlistLiveData: LiveData<LocalPlaylist> = _playlistLiveData

    private fun postUpdatedPlaylist() {
        // postValue can be called from any thread, and the update reaches observers later on the
        // main thread.
        _playlistLiveData.postValue(SharedPrefsStore.getPlaylist(playlistId))
    }

    fun loadPlaylistDetails() {
        postUpdatedPlaylist()
    }

    fun deletePlaylist() {
        // Nothing is posted afterwards, so observers keep the last playlist they received.
        SharedPrefsStore.deletePlaylist(playlistId)
    }

    fun renamePlaylist(newName: String) {
        SharedPrefsStore.renamePlaylist(playlistId, newName)
        postUpdatedPlaylist()
    }

    fun addTracksToPlaylist(trackPaths: List<String>) {
        SharedPrefsStore.addTracksToPlaylist(playlistId, trackPaths)
        postUpdatedPlaylist()

        // An empty list is still stored and reposted, but no analytics event is recorded.
        if (trackPaths.size > 0){
            logAddTracksToPlaylist()
        }
    }

    private fun logAddTracksToPlaylist(){
        val token = "YOUR_MIXPANEL_TOKEN"
        val mixpanel = MixpanelAPI.getInstance(context, token)

        val props  = JSONObject()
        // The Mixpanel event is sent with an empty properties object.
        mixpanel.track("Playlist-AddTrack", props)

        val event = AdjustEvent(AdjustEventToken.ADD_TRACK_TO_PLAYLIST.raw)
        Adjust.trackEvent(event)
    }

    fun deleteTrackFromPlaylist(trackPath: String) {
        SharedPrefsStore.deleteTrackFromPlaylist(playlistId, trackPath)
        postUpdatedPlaylist()
    }

    fun updatePlaylistTracksOrder(tracks: List<AudioTrack>) {
        // The new order is stored but not posted, so the list that produced the order is not
        // rebound.
        SharedPrefsStore.setPlaylistTracks(playlistId, tracks)
    }

    fun changePlaylistImage(uri: Uri) {
        val file = fileCache.saveUserImage(uri)
        // When saveUserImage returns null, nothing is stored or posted. Otherwise the saved file's
        // absolute path becomes the playlist image.
        if (file != null) {
            SharedPrefsStore.changePlaylistImage(playlistId, file.absolutePath)
            postUpdatedPlaylist()
        }
    }

}
