/*
 * Wraps Parse cloud functions for bundles: featured bundles, single bundle details, the user's
 * purchased bundles and signed CloudFront file URLs. Each callback-based loader sends the device
 * language. Each one caches the returned localizations in the shared LocalizationCache before
 * invoking the completion. Failure is reported as empty lists or null, together with the Parse
 * error. The signed-URL lookup is a synchronous call kept in the companion, so it can be used
 * without an instance; the suspend member only forwards to it.
 */
package com.cyrivio.snappdance.repository

import android.telephony.TelephonyManager
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDFeaturedBundle
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import java.util.Locale

class BundleRepository(private val telephonyManager: TelephonyManager?) {

    companion object {
        fun getCloudFrontSignedURL(fileKey: String): String {

            val params = mutableMapOf<String, String>()
            params["key"] = fileKey

            // Blocking Parse call: a result that is not a map throws ClassCastException, and a
            // missing signedUrl yields an empty string.
            val result = ParseCloud.callFunction<Any>("cloudFrontSignedURL", params) as HashMap<String, Any>
            return result["signedUrl"] as String? ?: ""
        }
    }

    fun loadFeaturedBundles(completion: (List<SDFeaturedBundle>?, ParseException?) -> Unit) {
        val params = mutableMapOf<String, String>()
        // The region is the network country ISO code, or "en" when no TelephonyManager was
        // supplied.
        val countryCode = telephonyManager?.networkCountryIso ?: "en"

        params["language"] = Locale.getDefault().language
        params["region"] = countryCode

        ParseCloud.callFunctionInBackground("getFeaturedBundles", params, FunctionCallback<HashMap<String, Any>> { response, e ->

            if (response == null) {
                completion(emptyList(), e)
                return@FunctionCallback
            }

            val featuredBundles = response["featuredBundles"] as? List<SDFeaturedBundle>
            val localizations = response["localizations"] as? List<Any>

            // A missing or wrongly typed key gives an empty list plus Parse's error, which may be
            // null.
            if (featuredBundles == null || localizations == null) {
                completion(emptyList(), e)
                return@FunctionCallback
            }

            LocalizationCache.cache(localizations)

            completion(featuredBundles, null)
        })
    }

    /**
     * Completes with a null bundle on any failure.
     */
    fun loadBundleDetails(bundleID: String, completion: (SDBundle?, ParseException?) -> Unit) {

        val params = mutableMapOf<String, String>()
        params["language"] = Locale.getDefault().language
        params["bundleID"] = bundleID

        ParseCloud.callFunctionInBackground("bundleDetails", params , FunctionCallback<HashMap<String, Any>> { response, e ->

            if (response == null) {
                completion(null, e)
                return@FunctionCallback
            }

            val bundle = (response["bundle"]) as? SDBundle
            val localizations = (response["localizations"]) as? List<Any>
            val bundleOffers = (response["bundleOffers"]) as? List<Any>

            // bundleOffers must be present for success, even though it is neither cached nor
            // returned.
            if (bundle == null || localizations == null || bundleOffers == null) {
                completion(null, e)
                return@FunctionCallback
            }

            LocalizationCache.cache(localizations)

            completion(bundle, null)
        })
    }

    /**
     * Failure always reports two empty lists rather than null, so callers need not null-check the
     * lists.
     */
    fun loadUserPurchasedBundles(completion: (List<SDUserBundle>, List<SDBundlesOffer>, ParseException?) -> Unit) {

        val params = mutableMapOf<String, String>()
        params["language"] = Locale.getDefault().language

        ParseCloud.callFunctionInBackground("myPurchasedBundles", params , FunctionCallback<HashMap<String, Any>> { response, e ->

            if (response == null) {
                completion(emptyList(), emptyList(), e)
                return@FunctionCallback
            }

            val userBundles = (response["userBundles"]) as? List<SDUserBundle>
            val userBundlesOffers = (response["userBundlesOffers"]) as? List<SDBundlesOffer>
            val localizations = (response["localizations"]) as? List<Any>

            if (userBundles == null || localizations == null || userBundlesOffers == null) {
                completion(emptyList(), emptyList(), e)
                return@FunctionCallback
            }

            LocalizationCache.cache(localizations)

            completion(userBundles, userBundlesOffers, null)
        })
    }

    /**
     * Does not switch dispatcher, so the synchronous cloud call runs on the caller's coroutine
     * context.
     */
    suspend fun getCloudFrontSignedURL(fileKey: String): String {
        return Companion.getCloudFrontSignedURL(fileKey)
    }

}
