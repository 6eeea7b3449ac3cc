package com.cyrivio.snappdance.ui.player

import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.repository.BundleRepository

/**
 * Fetches a signed URL, caches the image under its key, then displays it from the cache.
 */
suspend fun PlayerFragment.updatePlayerBannerImage(localizedBannerKey: String) {
    // Without a signed URL (no network, server error) the banner is left empty.
    val cloudFrontSignedURL = try {
        BundleRepository.getCloudFrontSignedURL(localizedBannerKey)
    } catch (e: Exception) {
        return
    }
    fileCache.saveImage(cloudFrontSignedURL, localizedBannerKey)

    // Glide has to be called on the main thread
    Handler(Looper.getMainLooper()).post {
        // Reads back by key, so the banner shows whatever the cache holds after the save.
        val image = fileCache.getCachedImage(localizedBannerKey)
        Glide.with(binding.ivPremiumBanner).load(image).into(binding.ivPremiumBanner)
    }
}
