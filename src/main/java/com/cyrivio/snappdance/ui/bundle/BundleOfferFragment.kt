/*
 * Shows one bundle offer and lets the user buy it through Play Billing. The view model, keyed by
 * the "bundleOfferId" argument, emits the offer details, the item list and errors, which this
 * screen observes from onViewCreated. Loaded details fill the header, toolbar and list, and start
 * the SKU lookup. The billing client connects in parallel, and the lookup runs once both the
 * connection and bundleOffer are ready. Purchases reported by billing are filtered to this
 * bundle's product and passed back to the view model for validation.
 */
package com.cyrivio.snappdance.ui.bundle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.databinding.DataBindingUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BaseFragment
import com.cyrivio.snappdance.data.model.BundleOfferItem
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.databinding.FragmentBundleOfferBinding
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showBottomNavigation
import com.cyrivio.snappdance.utils.recycler.CenterLayoutManager
import com.cyrivio.snappdance.utils.views.AppBarStateChangeListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The view model throws at creation if the "bundleOfferId" argument is missing, because of the !!
 * on the argument lookup.
 */
class BundleOfferFragment : BaseFragment() {

    // View
    internal lateinit var binding: FragmentBundleOfferBinding
    internal lateinit var adapter: BundleOfferAdapter
    /**
     * Set only by onBundleDetailsLoaded. Share, querySkuDetails and validatePurchases all read it.
     */
    internal lateinit var bundleOffer: BundlesOfferUiModel
    /**
     * Each onViewCreated builds a new client in initBilling.
     */
    internal lateinit var billingClient: BillingClient

    // Menu
    private var menu: Menu? = null

    // ViewModel, cleared with the screen, which ends its download observers
    internal val viewModel: BundleOfferViewModel by viewModel { parametersOf(requireArguments().getString("bundleOfferId")!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment instance, and with it these fields, is kept across configuration changes.
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_bundle, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Without loaded details, or for any other item, the call falls through to the default
     * handling. The shared text is a link whose id query parameter is bundleOffer.id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.share && ::bundleOffer.isInitialized) {
            // Needs bundleOffer to be loaded; before the details arrive, share does nothing.
            val deepLink = "https://share.example/bundle-offer?id=${bundleOffer.id}"
            ShareCompat.IntentBuilder
                .from(requireActivity())
                .setType("text/plain")
                .setChooserTitle("SnappDance")
                .setText(deepLink)
                .startChooser()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bundle_offer, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar)
        setFragmentBelowStatusBar(false)
        showBottomNavigation()
        viewModel.bundleDetailsLiveData.observe(viewLifecycleOwner) { onBundleDetailsLoaded(it) }
        viewModel.bundleItems.observe(viewLifecycleOwner) { updateAdapterItems(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { navigateBack() }
        // Billing starts after the observers are registered, so details and the billing connection
        // can arrive in either order.
        initBilling()
    }

    /**
     * Hides the buy button and description, stops the progress bar and tells the list the bundle
     * is owned. It relies on adapter already having been set by initRecycler.
     */
    private fun onBundlePurchased() {
        binding.progressBar.visibility = View.GONE
        binding.btnPurchaseBundle.visibility = View.GONE
        binding.tvBundleDescription.visibility = View.GONE
        adapter.onBundlePurchased()
    }

    /**
     * The listener handles two cases. ITEM_ALREADY_OWNED re-reads the user's owned in-app
     * purchases and validates them. OK with a non-null list validates the reported purchases.
     * Canceled and other codes do nothing.
     */
    private fun initBilling() {
        val purchasesUpdateListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
                    purchases?.let { validatePurchases(it) }
                }
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    validatePurchases(purchases)
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

                } else {
                }
            }
        billingClient =
            BillingClient
                .newBuilder(requireActivity())
                .setListener(purchasesUpdateListener)
                .enablePendingPurchases()
                .build()
        // The SKU lookup starts here only if the details have already loaded. Otherwise
        // querySkuDetails returns and the later details callback makes the lookup.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * The progress bar stays visible until the view model reports back through the observed
     * LiveData. Only the first SKU of each purchase is compared. For example, with product "p1",
     * purchases with SKUs [p1] and [p9] leave only the first.
     */
    private fun validatePurchases(purchases: List<Purchase>) {
        binding.progressBar.visibility = View.VISIBLE
        val googleBundlePurchases = purchases.filter { it.skus[0] == bundleOffer.androidProductID }
        viewModel.validatePurchases(googleBundlePurchases)
    }

    /**
     * Queries in-app SKU details for the offer's own product plus each child bundle's product. For
     * example, main "p1" with bundles "p2" and "p3" gives [p1, p2, p3]. Null bundles leave only
     * the main product.
     */
    private fun querySkuDetails() {
        if (::bundleOffer.isInitialized.not()) return
        val skuList: MutableList<String> = mutableListOf(bundleOffer.androidProductID)
        bundleOffer.bundles?.forEach { bundle -> skuList.add(bundle.androidProductID) }
        val params =
            SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()
        // Results are handled by BundleOfferSkuDetailsListener, which receives this fragment.
        billingClient.querySkuDetailsAsync(
            params,
            BundleOfferSkuDetailsListener(this)
        )
    }

    // Bundle details
    private fun onBundleDetailsLoaded(bundlePair: Pair<BundlesOfferUiModel, Boolean>) {
        // Must run first, because every step below reads bundleOffer.
        bundleOffer = bundlePair.first
        // A true second value applies the purchased-state UI. isBundlePurchased on the model
        // separately decides whether prices are still looked up.
        if (bundlePair.second) onBundlePurchased()
        if (bundleOffer.isBundlePurchased.not()) querySkuDetails()
        updateToolbar()
        setBundleGeneralInfo()
        // Each load builds a new adapter, so items are shown only after details have arrived.
        initRecycler()
        binding.progressBar.visibility = View.GONE
    }

    private fun setBundleGeneralInfo() {
        // Only hides views. A not-purchased offer leaves them in their current state.
        if (bundleOffer.isBundlePurchased) {
            binding.btnPurchaseBundle.visibility = View.GONE
            binding.tvBundleDescription.visibility = View.GONE
        }
        Glide.with(binding.ivBundleThumbnail).load(bundleOffer.coverImageFile).into(binding.ivBundleThumbnail)
        binding.tvBundleAuthor.text = bundleOffer.packageName
        binding.tvBundleName.text = bundleOffer.name
        binding.tvBundleDescription.text = bundleOffer.description
    }

    /**
     * Requires initRecycler to have run, since adapter is lateinit.
     */
    private fun updateAdapterItems(items: ArrayList<BundleOfferItem>) {
        adapter.set(items)
    }

    private fun initRecycler() {
        val layoutManager = CenterLayoutManager(requireContext())
        binding.recycler.layoutManager = layoutManager
        // No item animator is set, so changes to the list are applied without animation.
        binding.recycler.itemAnimator = null
        binding.recycler.addOnScrollListener(BundleOfferScrollListener())
        adapter =
            BundleOfferAdapter(
                requireContext(),
                bundleOffer.isBundlePurchased,
                object : BundleOfferAdapter.ActionListener {
                    // Opens the child bundle screen, passing its id under "bundleId".
                    override fun onBundleClicked(bundleId: String) {
                        val bundle = Bundle().apply { putString("bundleId", bundleId) }
                        navigateTo(R.id.action_bundleOfferFragment_to_bundleFragment, bundle)
                    }
                }
            )
        binding.recycler.adapter = adapter
    }

    private fun updateToolbar() {
        binding.appBarLayout.visibility = View.VISIBLE
        // Each call adds another listener. The title shows the offer name only while the app bar
        // is fully collapsed and is blank in every other state.
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.COLLAPSED -> binding.tvToolbarTitle.text = bundleOffer.name
                    else -> binding.tvToolbarTitle.text = ""
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reverses the setFragmentBelowStatusBar(false) from onViewCreated, so later screens get
        // the default layout.
        setFragmentBelowStatusBar(true)
    }
}
