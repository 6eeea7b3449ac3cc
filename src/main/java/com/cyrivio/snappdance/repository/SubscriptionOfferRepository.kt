/*
 * Fetches subscription offers from the "subscriptionOffers" cloud function, sending the device
 * language and the network country as region. When the reply holds both offer and localization
 * lists, the localizations go to LocalizationCache. The offers are then returned as received,
 * unsorted.
 */
package com.cyrivio.snappdance.repository

import android.telephony.TelephonyManager
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.response.SDSubscriptionOffer
import com.parse.ParseCloud
import com.parse.ParseException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class SubscriptionOfferRepository(private val telephonyManager: TelephonyManager?) {

    fun fetchAll(completion: (result: List<SDSubscriptionOffer>, error: ParseException?) -> Unit) {
        val params = LinkedHashMap<String, Any>()
        val region = telephonyManager?.networkCountryIso ?: "en"
        params["language"] = Locale.getDefault().language
        params["region"] = region

        return ParseCloud.callFunctionInBackground(
            "subscriptionOffers",
            params
        ) { result: HashMap<String, Any>?, e ->
            // Check for subscriptionOffers and localizations
            if (result is Map<*, *>) {
                // The cast checks only that the value is a List; its elements are not verified as
                // SDSubscriptionOffer.
                val subscriptionOffersRaw = result["subscriptionOffers"] as? List<SDSubscriptionOffer>
                val localizationsRaw = result["localizations"] as? List<*>

                if (subscriptionOffersRaw != null && localizationsRaw != null) {

                    // Cache localization strings
                    LocalizationCache.cache(localizationsRaw)

                    completion(subscriptionOffersRaw, null)
                } else {
                    // e may be null here, so an empty list can arrive with no error.
                    completion(listOf(),e)
                }
            } else {
                completion(listOf(), e)
            }
        }
    }
}
