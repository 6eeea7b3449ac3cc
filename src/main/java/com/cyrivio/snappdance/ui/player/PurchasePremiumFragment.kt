/*
 * Runs the premium subscription screen. It picks a first-year discount offer from a stored
 * preference, a cached subscription offer or the current RevenueCat offering, loads offerings
 * asynchronously, and fills the month and year buttons with prices and introductory terms from the
 * matching packages. The chosen offer in proPlayerYearOffer decides which offering getPackage
 * searches, so it is settled in onViewCreated before the offerings callback calls setButtonsText.
 * Purchase and restore both end in loadPlayerStatus, which asks InAppPurchaseService for the
 * player state and then closes the screen, logs a completed purchase, or shows an error dialog.
 */
package com.cyrivio.snappdance.ui.player

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.Purchase
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.enums.ProPlayerSubscription
import com.cyrivio.snappdance.data.model.enums.ProPlayerYearOffer
import com.cyrivio.snappdance.databinding.FragmentPurchasePremiumBinding
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.utils.extensions.hideBottomControls
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import com.revenuecat.purchases.purchasePackageWith
import org.json.JSONObject
import org.koin.android.ext.android.inject

class PurchasePremiumFragment : BasePostLoginFragment() {

    private val inAppPurchaseService: InAppPurchaseService by inject()

    private lateinit var binding: FragmentPurchasePremiumBinding
    /**
     * Stays null until loadProducts succeeds. While it is null, getPackage returns null, so the
     * purchase buttons do nothing and keep their layout text.
     */
    private var offerings: Offerings? = null
    /**
     * When set, getPackage searches the offering with this offer's identifier instead of the
     * current offering.
     */
    private var proPlayerYearOffer: ProPlayerYearOffer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_purchase_premium,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideBottomControls()

        binding.toolbar.navToolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_close, null)
        setToolbar(binding.toolbar.navToolbar)

        // A stored offer takes priority. The cached subscription offer is used only when the
        // stored value maps to no offer.
        val offerYear = ProPlayerYearOffer.getByValue(SharedPrefsStore.playerYearOffer)
        val subscriptionOffer = Cache.subscriptionOffer()

        if (offerYear != null) {
            proPlayerYearOffer = offerYear
            if (subscriptionOffer != null) {
                // A stored year offer and a subscription offer both exist: clear the stored one
                SharedPrefsStore.forceClearExpiredYearOffer()
            }
        } else if (subscriptionOffer != null) {
            // Set the year offer based on the RevenueCat year offer
            proPlayerYearOffer = ProPlayerYearOffer.getByIdentifier(subscriptionOffer.revenueCatOffering)
        }
        // Runs in every branch, after the stored value has already been copied into
        // proPlayerYearOffer, so clearing it does not change the offer for this screen.
        SharedPrefsStore.clearExpiredYearOffer()

        setupUI()
        loadProducts()
        initSpeedSeekBar()
        initListeners()
        setFeaturesText()
        // This first call runs before offerings exist, so it can only set the badge from an
        // already chosen offer. Loading the offerings repeats it with prices.
        setButtonsText()
    }

    private fun loadProducts() {
        // On error, offerings stays null, so neither button gets a price label or a working click
        // action.
        Purchases.sharedInstance.getOfferingsWith({ error ->
            // An error occurred
            val errorString = error.toString()
            System.out.print(errorString)
        }, { offerings ->
            this.offerings = offerings
            setButtonsText()
        })
    }

    private fun getPackage(subscription: ProPlayerSubscription): Package? {
        // Defaults to the current offering's packages.
        var availablePackages: List<Package>? = offerings?.current?.availablePackages
        val offer: ProPlayerYearOffer? = proPlayerYearOffer
        // With an offer chosen, this offering replaces the default entirely. If offerings.all has
        // no entry for the identifier, availablePackages becomes null and getPackage returns null
        // with no fallback to the current offering.
        if (offerings != null && offer != null) {
            val offering: Offering? = offerings!!.all[offer.identifier()]
            availablePackages = offering?.availablePackages
        }

        availablePackages ?: return null

        // Returns the first package, in offering order, whose SKU is among the subscription's
        // product IDs.
        for (p: Package in availablePackages) {
            if (subscription.productIDs().contains(p.product.sku)) {
                return p
            }
        }

        return null
    }

    private fun setupUI() {
        // Raises the discount badge above overlapping sibling views in the parent.
        binding.ivYearDiscount.bringToFront()
    }

    private fun setButtonsText() {
        val currentOfferingId = offerings?.current?.identifier
        // Falls back to the current offering only if nothing was chosen earlier. Once set, later
        // calls keep the offer.
        if (proPlayerYearOffer == null && currentOfferingId != null) {
            proPlayerYearOffer = ProPlayerYearOffer.getByIdentifier(currentOfferingId)
        }

        // Hidden first so that a null offer, or any offer other than the two below, shows no
        // badge.
        binding.ivYearDiscount.visibility = View.GONE
        if (proPlayerYearOffer != null) {
            when (proPlayerYearOffer) {
                ProPlayerYearOffer.off30FirstYear -> {
                    binding.ivYearDiscount.setImageResource(R.drawable.ic_30_off)
                    binding.ivYearDiscount.visibility = View.VISIBLE
                }
                ProPlayerYearOffer.off50FirstYear -> {
                    binding.ivYearDiscount.setImageResource(R.drawable.ic_50_off)
                    binding.ivYearDiscount.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        val packageMonth: Package? = getPackage(ProPlayerSubscription.month)
        val packageYear: Package? = getPackage(ProPlayerSubscription.year)
        // Labels are written only when both packages are found. Otherwise both buttons keep their
        // previous text.
        if (null != packageMonth && null != packageYear) {
            var monthText = SpannableStringBuilder()
            var yearText = SpannableStringBuilder()

            var text: SpannableString

            // Free trial details for the monthly subscription
            val introTrialMonth: String? = packageMonth.product.introductoryPrice
            // A monthly line is added only for a free intro offer (zero micros). A paid monthly
            // intro price adds nothing, unlike the year branch below. Example: a price with zero
            // micros gives two lines, the free-offer text with its period, then the month price.
            if (null != introTrialMonth && introTrialMonth.isNotEmpty() && packageMonth.product.introductoryPriceAmountMicros == 0L) {
                val trialPeriod: String? =
                    packageMonth.product.introductoryPricePeriod

                text = SpannableString(
                    getString(
                        R.string.price_offer_free,
                        trialPeriod ?: ""
                    )
                )
                monthText.append(text).append("\n")
            }

            val monthPriceText: String? = packageMonth.product.price

            text = SpannableString(getString(R.string.price_month, monthPriceText ?: ""))
            monthText.append(text)

            val introTrialYearText: String? = packageYear.product.introductoryPrice
            // A free year trial gets the free-offer line with its period. A paid intro gets a line
            // with the intro price, placed above the regular year price.
            if (null != introTrialYearText && introTrialYearText.isNotEmpty()) {

                if (packageYear.product.introductoryPriceAmountMicros == 0L) {

                    val trialPeriodYear: String? =
                        packageYear.product.introductoryPricePeriod

                    text = SpannableString(getString(R.string.price_offer_free, trialPeriodYear ?: ""))
                    yearText.append(text).append("\n")
                } else {
                    // Year paid offer
                    text = SpannableString(
                        getString(
                            R.string.price_offer_year_paid,
                            packageYear.product.introductoryPrice ?: ""
                        )
                    )
                    yearText.append(text).append("\n")
                }
            }

            val yearPriceText = packageYear.product.price

            text = SpannableString(getString(R.string.price_year, yearPriceText ?: ""))
            yearText.append(text)

            binding.btnPurchaseMonth.text = monthText
            binding.btnPurchaseYear.text = yearText
        }
    }

    private fun setFeaturesText() {
        binding.tvFeature1.text = getFeaturedText(
            getString(R.string.purchase_feature_title1),
            getString(R.string.purchase_feature1)
        )
        binding.tvFeature2.text = getFeaturedText(
            getString(R.string.purchase_feature_title2),
            getString(R.string.purchase_feature2)
        )
        binding.tvFeature3.text = getFeaturedText(
            getString(R.string.purchase_feature_title3),
            getString(R.string.purchase_feature3)
        )
        // With an empty title, getFeaturedText adds no separating space, so only the plain body
        // shows.
        binding.tvFeature4.text = getFeaturedText("", getString(R.string.purchase_feature4))
    }

    private fun getFeaturedText(featureTitle: String, featureText: String): SpannableStringBuilder {
        val text = SpannableStringBuilder()
        val title = SpannableString(featureTitle)
        val body = SpannableString(featureText)

        // The span is set on the title alone before appending, so only the title is bold. Example:
        // title "Fast" and body "x" give "Fast x" with characters 0–4 bold.
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append(title)

        if (featureTitle.isNotEmpty()) text.append(" ")
        text.append(body)

        return text
    }

    private fun initListeners() {
        // A tap does nothing if the package can't be found, because offerings has not loaded or no
        // SKU matches.
        binding.btnPurchaseMonth.setOnClickListener {
            val product = getPackage(ProPlayerSubscription.month)
            product?.let { it1 -> purchasePackage(it1) }
        }

        binding.btnPurchaseYear.setOnClickListener {
            val product = getPackage(ProPlayerSubscription.year)
            product?.let { it1 -> purchasePackage(it1) }
        }

        binding.btnRestore.setOnClickListener { restorePurchases() }
    }

    /**
     * Sets a fixed title and position and turns off scrolling, so the seek bar is display-only
     * here.
     */
    private fun initSpeedSeekBar() {
        binding.speedSeekBar.setCustomTitleProvider { "-7" }
        binding.speedSeekBar.progress = 20
        binding.speedSeekBar.scrollEnabled = false
    }

    private fun purchasePackage(pack: Package) {
        // Both callbacks, including a user cancel, go to loadPlayerStatus. Only success passes the
        // purchase on, so analytics are logged only for a completed purchase.
        Purchases.sharedInstance.purchasePackageWith(
            (activity as? MainActivity)!!,
            pack,
            onError = { error, userCancelled ->
                loadPlayerStatus(null)
            },
            onSuccess = { purchase, info -> loadPlayerStatus(purchase) })
    }

    private fun restorePurchases() {
        // The restore result itself is not inspected. The later status check alone decides what
        // the user sees.
        Purchases.sharedInstance.restorePurchases(object : ReceivePurchaserInfoListener {
            override fun onReceived(purchaserInfo: PurchaserInfo) {
                loadPlayerStatus(null)
            }

            override fun onError(error: PurchasesError) {
                loadPlayerStatus(null)
            }
        })
    }

    private fun loadPlayerStatus(purchase: Purchase?) {
        // subscribedToOtherAccount is checked only when the player is inactive. An inactive player
        // with no other-account subscription always gets the generic error, which also covers a
        // cancelled purchase or restore.
        inAppPurchaseService.loadPlayerActiveStatus { playerActive, subscribedToOtherAccount ->
            if (playerActive) {
                // Leaves the screen before logging, and only after confirming the player is
                // active.
                navController.popBackStack()

                purchase?.let { logPlayerPurchase(it) }
            } else if (subscribedToOtherAccount) {
                showErrorPurchaseOtherAccount()
            } else {
                showErrorPurchase()
            }
        }
    }

    /**
     * Sends one Mixpanel event with an empty property object and one Adjust purchase event.
     * Neither carries details from the purchase.
     */
    private fun logPlayerPurchase(purchase: Purchase) {
        MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN")
            .track("ProPlayer-PurchaseSuccess", JSONObject())

        val adjustEvent = AdjustEvent(AdjustEventToken.PURCHASE_PLAYER.raw)
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Uses the same string for title and message. The OK button only dismisses the dialog.
     */
    private fun showErrorPurchase() {
        AlertDialog.Builder(context)
            .setTitle(R.string.purchase_error)
            .setMessage(R.string.purchase_error)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * Shown when the status check reports that the subscription belongs to another account.
     */
    private fun showErrorPurchaseOtherAccount() {
        AlertDialog.Builder(context)
            .setTitle(R.string.error)
            .setMessage(R.string.purchase_error_other_account)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}
