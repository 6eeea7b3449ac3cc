/*
 * Receives the store's SKU details and picks the one whose id matches the fragment's offer. It
 * stores that on the view model, then on the UI thread hands it and the other details to the
 * adapter and sets up the buy button.
 */
package com.cyrivio.snappdance.ui.bundle

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Prices the offer and its bundles from the store's details, and gives the buy button the offer's
 * price and the click that starts the purchase.
 */
class BundleOfferSkuDetailsListener(private val fragment: BundleOfferFragment) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // A failed query or a null list returns early, so the button gets no price and no click
        // handler.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null) return
        val offerSku = skuDetailsList.firstOrNull { it.sku == fragment.bundleOffer.androidProductID }
        fragment.viewModel.skuDetails = offerSku
        fragment.requireActivity().runOnUiThread {
            // When no detail matches, offerSku is null and every returned detail goes into the
            // second list.
            fragment.adapter.update(offerSku, skuDetailsList.filter { it != offerSku })
            offerSku?.let { sku ->
                fragment.binding.btnPurchaseBundle.text = sku.price
                fragment.binding.btnPurchaseBundle.setOnClickListener {
                    fragment.billingClient.launchBillingFlow(
                        fragment.requireActivity(),
                        BillingFlowParams.newBuilder().setSkuDetails(sku).build()
                    )
                }
            }
        }
    }
}
