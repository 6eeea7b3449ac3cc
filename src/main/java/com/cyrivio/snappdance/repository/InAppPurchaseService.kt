/*
 * Reads the RevenueCat "Pro" entitlement into a cached flag and forwards Play Billing purchases to
 * Parse cloud functions. Construction starts one asynchronous purchaser-info lookup.
 * isPlayerActive reads its cached result and returns false until that reply arrives. Both validate
 * methods turn each Purchase into a string-keyed map and send the list under "purchases". They
 * pass the cloud function's result and error unchanged to the caller. setTransactionPrice reports
 * an order's price and currency and ignores the reply.
 */
package com.cyrivio.snappdance.repository

import com.android.billingclient.api.Purchase
import com.parse.ParseCloud
import com.parse.ParseException
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import java.util.LinkedHashMap

class InAppPurchaseService {
    private var premiumActive: Boolean = false

    init {
        loadPlayerActiveStatus { isPremiumActive, _ ->
        }
    }

    fun loadPlayerActiveStatus(completion: (Boolean, Boolean) -> Unit) {
        // The error callback is empty, so on failure premiumActive keeps its previous value and
        // completion is never invoked.
        Purchases.sharedInstance.getPurchaserInfoWith({
        }) { purchaserInfo ->
            val unlock = purchaserInfo.entitlements["Pro"]?.isActive ?: false
            premiumActive = unlock
            // The two flags are independent: the first is the "Pro" entitlement, the second is
            // true when any subscription at all is active.
            completion(unlock, purchaserInfo.activeSubscriptions.isNotEmpty())
        }
    }

    fun isPlayerActive() : Boolean { return premiumActive }

    fun validatePurchaseReceipt(
        purchases: List<Purchase>,
        completion: (result: HashMap<String, Any>?, error: ParseException?) -> Unit
    ) {
        val params = LinkedHashMap<String, Any>()

        val purchasesList: MutableList<Any> = mutableListOf()

        for (index in purchases.indices) {
            val mappedPurchase = LinkedHashMap<String, Any>()
            mappedPurchase["packageName"] = purchases[index].packageName
            // Only the first SKU is sent, so each purchase must carry at least one; indexing an
            // empty list throws.
            mappedPurchase["productId"] = purchases[index].skus[0]
            mappedPurchase["purchaseToken"] = purchases[index].purchaseToken
            mappedPurchase["developerPayload"] = purchases[index].developerPayload
            mappedPurchase["orderId"] = purchases[index].orderId

            purchasesList.add(mappedPurchase)
        }

        // An empty purchases argument still calls the cloud function, with an empty list.
        params["purchases"] = purchasesList

        return ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "validateAndroidInAppPurchase",
            params
        ) { result, e ->
            completion(result,e)
        }
    }

    fun validateRestoreReceipt(
        purchases: List<Purchase>,
        completion: (result: HashMap<String, Any>?, error: ParseException?) -> Unit
    ) {
        val params = LinkedHashMap<String, Any>()

        val purchasesList: MutableList<Any> = mutableListOf()

        for (index in purchases.indices) {
            val mappedPurchase = LinkedHashMap<String, Any>()
            mappedPurchase["packageName"] = purchases[index].packageName
            mappedPurchase["productId"] = purchases[index].skus[0]
            mappedPurchase["purchaseToken"] = purchases[index].purchaseToken
            mappedPurchase["developerPayload"] = purchases[index].developerPayload
            // purchaseTime is the only field the restore payload adds over
            // validatePurchaseReceipt.
            mappedPurchase["purchaseTime"] = purchases[index].purchaseTime
            mappedPurchase["orderId"] = purchases[index].orderId

            purchasesList.add(mappedPurchase)
        }

        params["purchases"] = purchasesList

        return ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "validateAndroidInAppPurchaseRestore",
            params
        ) { result, e ->
            completion(result,e)
        }
    }

    fun setTransactionPrice(orderId: String, price: Double, priceCurrency: String) {
        val params = LinkedHashMap<String, Any>()

        params["orderId"] = orderId
        params["price"] = price
        params["priceCurrency"] = priceCurrency

        // Nothing reaches the caller here: neither the result nor an error is reported back.
        ParseCloud.callFunctionInBackground(
            "setAndroidTransactionPrice",
            params
        ) { result: HashMap<String, Any>?, e ->
            // Not needed
        }
    }
}
