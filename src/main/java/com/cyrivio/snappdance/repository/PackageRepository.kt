/*
 * Fetches the package catalogue from the "allPackages" cloud function, sending the device language
 * and the network country as region. A usable reply must hold both a "packages" list and a
 * "localizations" list. Otherwise the caller gets an empty list together with whatever error Parse
 * supplied. Each package entry gets its bundles and bundle offers attached. The localizations are
 * handed to LocalizationCache, and the packages are sorted by order before completion.
 */
package com.cyrivio.snappdance.repository

import android.telephony.TelephonyManager
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDPackage
import com.parse.ParseCloud
import com.parse.ParseException
import java.util.LinkedHashMap
import java.util.Locale

class PackageRepository(private val telephonyManager: TelephonyManager?) {

    fun fetchAll(completion: (result: List<SDPackage>, error: ParseException?) -> Unit) {
        val params = LinkedHashMap<String, Any>()
        // "en" is used only when no TelephonyManager was supplied; otherwise the network country
        // code is sent as returned.
        val region = telephonyManager?.networkCountryIso ?: "en"
        params["language"] = Locale.getDefault().language
        params["region"] = region

        return ParseCloud.callFunctionInBackground(
            "allPackages",
            params
        ) { result: HashMap<String, Any>?, e ->
            // Check for packages and localizations
            if (result is Map<*, *>) {
                val packagesRaw = result["packages"] as? List<*>
                val localizationsRaw = result["localizations"] as? List<*>

                if (packagesRaw != null && localizationsRaw != null) {
                    // Cast packages
                    var sdPackages: MutableList<SDPackage> = mutableListOf()

                    for (index in packagesRaw.indices) {
                        // Entries lacking a package, bundles or bundleOffers of the expected type
                        // are skipped silently. An entry that is not a HashMap makes the cast
                        // throw.
                        if (((packagesRaw[index] as HashMap<*, *>)["package"] as? SDPackage) != null &&
                            ((packagesRaw[index] as HashMap<*, *>)["bundles"] as? List<*>) != null &&
                            ((packagesRaw[index] as HashMap<*, *>)["bundleOffers"] as? List<*>) != null) {

                            // Attach the bundles and bundle offers to the package
                            val sdPackage = ((packagesRaw[index] as HashMap<*, *>)["package"] as SDPackage)
                            // These casts check only that the value is a List; the element types
                            // are not verified.
                            sdPackage.bundles = ((packagesRaw[index] as HashMap<*, *>)["bundles"] as List<SDBundle>?)!!
                            sdPackage.bundleOffers = ((packagesRaw[index] as HashMap<*, *>)["bundleOffers"] as List<SDBundlesOffer>?)!!

                            sdPackages.add(sdPackage)
                        }
                    }

                    // Cache localization strings
                    LocalizationCache.cache(localizationsRaw)

                    // Sort by order
                    sdPackages.sortBy { it.order }

                    // The error is null on success even when some entries were skipped.
                    completion(sdPackages, null)
                } else {
                    // e can be null here, for example when the reply lacks "localizations", so
                    // callers may get an empty list with no error.
                    completion(listOf(),e)
                }
            } else {
                completion(listOf(), e)
            }
        }
    }
}
