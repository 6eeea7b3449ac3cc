/*
 * Calls the bundlePlaylists Parse cloud function with the device language. It stores the returned
 * localizations in the shared LocalizationCache, then reports the playlists through the callback.
 */
package com.cyrivio.snappdance.repository

import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.response.SDBundlePlaylist
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import java.util.Locale

class BundlePlaylistService {

    fun fetchAll(completion: (List<SDBundlePlaylist>?, ParseException?) -> Unit) {
        val params = mutableMapOf<String, String>()
        params["language"] = Locale.getDefault().language

        ParseCloud.callFunctionInBackground("bundlePlaylists", params, FunctionCallback<HashMap<String, Any>> { response, e ->

            if (response == null) {
                completion(emptyList(), e)
                return@FunctionCallback
            }

            val bundlePlaylists = response["bundlePlaylists"] as? List<SDBundlePlaylist>
            val localizations = response["localizations"] as? List<Any>

            // Both keys must cast, or the caller gets an empty list with Parse's error, which may
            // be null.
            if (bundlePlaylists == null || localizations == null) {
                completion(emptyList(), e)
                return@FunctionCallback
            }

            // Caching happens before completion, so callers can read localized strings straight
            // away.
            LocalizationCache.cache(localizations)

            completion(bundlePlaylists, null)
        })
    }

}
