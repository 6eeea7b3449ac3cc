/*
 * Holds the playlist list the fragment shows, merging local playlists from SharedPrefsStore with
 * remote bundle playlists fetched through BundlePlaylistService and mapped by DataMapper.
 * bundlePlaylists caches the last successful fetch, so createPlaylist and filterPlaylists can
 * rebuild the list without fetching again. Until a load succeeds, those two calls see only local
 * playlists. Every update goes out through postValue, so these methods can run from background
 * callbacks.
 */
package com.cyrivio.snappdance.ui.library.playlists.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.repository.BundlePlaylistService
import com.cyrivio.snappdance.repository.DataMapper
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.parse.ParseUser
import org.json.JSONObject

class PlaylistsViewModel(
    private val inAppPurchaseService: InAppPurchaseService,
    private val bundlePlaylistService: BundlePlaylistService,
    private val dataMapper: DataMapper,
    private val context: Context
) : ViewModel() {

    private val _playlistsLiveData = MutableLiveData<List<BasePlaylist>>()
    val playlistsLiveData: LiveData<List<BasePlaylist>> = _playlistsLiveData
    /**
     * Replaced only when a fetch succeeds, and reused by create and filter.
     */
    private val bundlePlaylists: MutableList<BasePlaylist> = mutableListOf()

    fun canAddMore(): Boolean {
        // True if the player purchase is active, the user is a master user, or no local playlists
        // exist yet. For example, a non-subscriber with one local playlist gets false.
        val canHaveMorePlaylists = inAppPurchaseService.isPlayerActive() || (ParseUser.getCurrentUser() as SDUser).masterUser || SharedPrefsStore.localPlaylists.isEmpty()
        return canHaveMorePlaylists
    }

    fun createPlaylist(playlistName: String) {
        SharedPrefsStore.addLocalPlaylist(playlistName)
        // This rebuild puts bundle playlists before local ones, the reverse of loadPlaylists'
        // order.
        val listToPost = mutableListOf<BasePlaylist>().also {
            it.addAll(bundlePlaylists)
            it.addAll(SharedPrefsStore.localPlaylists)
        }
        _playlistsLiveData.postValue(listToPost)
        logCreatePlaylist()
    }

    private fun logCreatePlaylist() {
        // Every successful creation is reported as an analytics event.
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN").track("LibraryPlaylists-CreatePlaylist", JSONObject())
        Adjust.trackEvent(AdjustEvent(AdjustEventToken.CREATE_PLAYLIST.raw))
    }

    fun loadPlaylists() {
        // fetch parse playlists and combine it with SharedPreferences
        // that hold local playlists
        bundlePlaylistService.fetchAll { list, e ->
                val combinedList = mutableListOf<BasePlaylist>()

                // Local playlists are added first and regardless of the error, so a failed fetch
                // still shows them.
                combinedList.addAll(SharedPrefsStore.localPlaylists)
                // Ids in this set are dropped from the fetch; fetched ids A and B with A deleted
                // leave only B.
                val deleted = SharedPrefsStore.deletedPlaylists
                if (e == null) {
                    // Clearing happens only on success, so a failed fetch leaves the previous
                    // cache in place.
                    bundlePlaylists.clear()
                    bundlePlaylists.addAll(list!!.filter { deleted.contains(it.objectId).not() }.map { dataMapper.map(it) })
                    combinedList.addAll(bundlePlaylists)
                    _playlistsLiveData.postValue(combinedList)
                }
                _playlistsLiveData.postValue(combinedList)
            }
    }

    fun filterPlaylists(query: String) {
        //Should probably use a combined livedata object using livedata.switchmap
        // with a mutable livedata holding all playlists (including bundle playlists saves as objects so can be easily filtered)

        val queried = (SharedPrefsStore.localPlaylists + bundlePlaylists).filter{
            // This is a case-insensitive substring match. An empty query matches every name, which
            // restores the full list with local playlists first.
            it.name.contains(query, ignoreCase = true)
        }

        _playlistsLiveData.postValue(queried)

    }


}
