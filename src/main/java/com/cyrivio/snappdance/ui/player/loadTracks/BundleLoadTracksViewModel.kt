/*
 * Loads one bundle's details as soon as it is constructed and turns them into a list of category
 * titles, each paired with the tracks whose audio file is already cached. The repository callback
 * maps the bundle to a UI model. A coroutine then walks its subcategories and assets and posts
 * results to two LiveData that the fragment observes.
 */
package com.cyrivio.snappdance.ui.player.loadTracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.enums.BundleAssetType
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.DataMapper
import kotlinx.coroutines.launch

class BundleLoadTracksViewModel(
    private val bundleId: String,
    private val bundleRepository: BundleRepository,
    private val dataMapper: DataMapper,
    private val fileCache: FileCache
): ViewModel() {

    /**
     * Each pair is a localized category title and its cached tracks; a category with no cached
     * track still appears, with an empty list.
     */
    private val _audioTracksLiveData = MutableLiveData<List<Pair<String, List<AudioTrack>>>>()
    val audioTracksLiveData: LiveData<List<Pair<String, List<AudioTrack>>>> = _audioTracksLiveData

    private val _bundleNameLiveData = MutableLiveData<String>()
    val bundleNameLiveData: LiveData<String> = _bundleNameLiveData

    init {
        loadBundleDetails()
    }

    private fun loadBundleDetails() {
        // When the callback gives no bundle, neither LiveData is ever set, so the fragment's
        // progress bar stays visible.
        bundleRepository.loadBundleDetails(bundleId) { sdBundle, exception ->
            sdBundle?.let { bundle ->
                val bundleUiModel = dataMapper.map(bundle)

                viewModelScope.launch {
                    // postValue is used because values are set from inside the launched coroutine.
                    _bundleNameLiveData.postValue(bundleUiModel.name)

                    val catTracks = mutableListOf<Pair<String, List<AudioTrack>>>()
                    // The accumulated list is posted after every subcategory, so a bundle with 3
                    // subcategories posts lists of size 1, 2 and then 3.
                    bundleUiModel.getBundleSubcategories().forEach { bc ->

                        // Only tracks whose audio file is already cached are listed
                        val tracks = mutableListOf<AudioTrack>()
                        bc.bundleAssets.forEach { ba ->

                            val localizedFileName = LocalizationCache.localization(
                                ba.assetFileLocalizationKey)

                            // An asset is kept only if it is a TRACK, its file-name key resolves
                            // to a localized name, and that file is in the audio cache.
                            if (ba.assetType == BundleAssetType.TRACK &&
                                localizedFileName != null &&
                                fileCache.isAudioCached(localizedFileName)) {

                                // The !! depends on the isAudioCached check just above returning
                                // true for the same name.
                                val file = fileCache.getCachedAudio(localizedFileName)!!
                                val trackInfo = SharedPrefsStore.getTrackInfo(file.absolutePath)
                                tracks.add(AudioTrack(file.absolutePath, trackInfo))
                            }
                        }
                        // The category name key must resolve; a null result throws here and stops
                        // the remaining categories.
                        val categoryTitle = LocalizationCache.localization(bc.nameLocalizationKey)!!
                        catTracks.add(Pair(categoryTitle, tracks.toList()))
                        // Posting a copy keeps later additions to catTracks out of lists observers
                        // already hold.
                        _audioTracksLiveData.postValue(catTracks.toList())
                    }
                }
            }
        }
    }

}
