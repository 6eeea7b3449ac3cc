// Stand-in for RevenueCat's priceAmount extension: the SKU price in currency units, from Google Play's micros.
package com.revenuecat.purchases

import com.android.billingclient.api.SkuDetails

/** The price as a Double, e.g. 1990000 micros gives 1.99. */
val SkuDetails.priceAmount: Double
    get() = priceAmountMicros / 1_000_000.0
