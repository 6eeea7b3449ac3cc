/*
 * Looks up a cached localization for a bundle asset key, asks the repository for a signed video
 * URL on the IO dispatcher, and passes a non-empty URL to the caller on the main thread.
 */
package com.cyrivio.snappdance.ui.library.recent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.repository.BundleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentViewModel(private val bundleRepository: BundleRepository) : ViewModel() {
    fun loadVideoUrl(
        bundleAssetKey: String,
        loadCallback: (String) -> Unit
    ) {
        // Runs in viewModelScope, so clearing the ViewModel cancels this work and the callback
        // never runs.
        viewModelScope.launch(Dispatchers.IO) {
            // If the cache holds no localization for this key, the coroutine ends without calling
            // the callback.
            val localization = LocalizationCache.localization(bundleAssetKey) ?: return@launch
            val videoUrl = bundleRepository.getCloudFrontSignedURL(localization)

            withContext(Dispatchers.Main) {
                if (videoUrl.isNotEmpty())
                    loadCallback(videoUrl)
            }
        }
    }
}
