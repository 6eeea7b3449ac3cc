/*
 * Shows one bundle, loaded by BundleViewModel for the bundleId argument, and sells it through the
 * Play Billing library. Each details delivery fills the header. The first delivery after a view is
 * created builds the category pager, reusing pages this fragment already holds or that the pager
 * restored. Store product details are queried once both the bundle and the billing connection are
 * ready, whichever comes last, and are kept on the view model for launchBillingFlow. Completed
 * purchases go to the view model for validation, and the category pages call the public methods
 * for queue, video and download actions.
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
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BaseFragment
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.CastVideoInfo
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.enums.BundleLevel
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.databinding.FragmentBundleBinding
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.getCastButton
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.setupCastButton
import com.cyrivio.snappdance.utils.extensions.showBottomNavigation
import com.cyrivio.snappdance.utils.extensions.snack
import com.cyrivio.snappdance.utils.views.AppBarStateChangeListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A bundle's details: the header, one CategoryFragment page per category, and the purchase of the
 * bundle (or of the offer its package belongs to). The pages call back into this fragment.
 */
class BundleFragment : BaseFragment() {

    // View
    private lateinit var binding: FragmentBundleBinding
    /**
     * Replaced on each details delivery; the menu, collapsing title, SKU query and purchase click
     * all check isInitialized before reading it.
     */
    private lateinit var bundle: BundleUiModel
    private lateinit var billingClient: BillingClient
    /**
     * Null until the first details delivery after a view is created, and null again after
     * onDestroyView. A new view therefore builds a new adapter, and item updates that arrive
     * meanwhile are dropped by the safe call.
     */
    private var pagerAdapter: CategoriesPagerAdapter? = null
    /**
     * A fragment field rather than a view field, so it survives onDestroyView; initPager reuses
     * its entries by position before looking for restored pages.
     */
    private val categoryFragments = mutableListOf<CategoryFragment>()

    // ViewModel, cleared with the screen, which ends its download observers
    private val viewModel: BundleViewModel by viewModel { parametersOf(requireArguments().getString("bundleId")!!) }
    /**
     * Scoped to the activity, so this is the same QueueViewModel instance that MainActivity
     * observes and forwards to the player.
     */
    private val queueViewModel: QueueViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_bundle, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.share && ::bundle.isInitialized) {
            // Sharing is handled only once the bundle is loaded; before that, and for other items,
            // the click goes to super.
            val deepLink = "https://share.example/bundle?id=${bundle.id}"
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bundle, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar)
        // Lets the content draw under the status bar; onDestroy sets it back.
        setFragmentBelowStatusBar(false)
        showBottomNavigation()
        // Stays hidden until a details delivery shows that a PDF file exists.
        binding.btnPdf.visibility = View.GONE
        binding.btnPurchaseBundle.setOnClickListener { onPurchaseClicked() }
        initCollapsingTitle()
        viewModel.bundleDetailsLiveData.observe(viewLifecycleOwner) { onBundleDetailsLoaded(it) }
        viewModel.bundleItems.observe(viewLifecycleOwner) { pagerAdapter?.updateFragments(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { navigateBack() }
        initBilling()
    }

    private fun onBundleDetailsLoaded(bundlePair: Pair<BundleUiModel, Boolean>) {
        bundle = bundlePair.first
        Glide.with(binding.ivBundleCover).load(bundle.coverImageFile).into(binding.ivBundleCover)
        binding.tvPackageName.text = bundle.packageName
        binding.tvBundleName.text = bundle.name
        binding.tvBundleDescription.text = bundle.description
        // The level's raw value is a 1-based index into bundle_levels, so raw 1 picks the first
        // string; an unknown level leaves the text null, which shows as empty.
        binding.tvBundleLevel.text = BundleLevel.getByValue(bundle.level)?.let { resources.getStringArray(R.array.bundle_levels)[it.raw - 1] }
        binding.tvBundleLanguages.text = bundle.getBundleAssetLocalizationCodes().joinToString(", ")
        binding.btnPurchaseBundle.visibility = if (bundle.isBundlePurchased) View.GONE else View.VISIBLE
        binding.btnPdf.visibility = if (bundle.pdfFile != null) View.VISIBLE else View.GONE
        binding.btnPdf.setOnClickListener {
            // Reads the bundle at click time, so the latest delivered bundle's document opens; the
            // argument is null when that key has no localization.
            val args = Bundle().apply { putString("assetId", LocalizationCache.localization(bundle.linkedDocBundleAsset?.assetFileLocalizationKey)) }
            navigateTo(R.id.nav_to_pdfPreview, args)
        }
        // One pager is built per view; later deliveries only refresh the header and the pages.
        if (pagerAdapter == null) initPager()
        if (bundlePair.second) {
            categoryFragments.forEach { it.onBundlePurchased() }
        }
        // One of two places that query SKU details. The guard in querySkuDetails lets through
        // whichever call comes after both the bundle and the billing connection are ready.
        if (bundle.isBundlePurchased.not()) querySkuDetails()
        // Also hides the spinner that validatePurchases shows.
        binding.progressBar.visibility = View.GONE
    }

    private fun initPager() {
        // A new view gets a new adapter over the same pages, which the pager may have restored.
        // A recreated screen holds the pages the pager restored (tagged "f" and the position),
        // so updates reach the pages on screen.
        val pages = bundle.bundleCategories.mapIndexed { index, category ->
            val fragment = categoryFragments.getOrNull(index)
                ?: (childFragmentManager.findFragmentByTag("f$index") as? CategoryFragment ?: CategoryFragment().apply {
                    // A new page reads the purchase state only at creation; pages that already
                    // exist learn of a purchase through onBundlePurchased.
                    arguments = Bundle().apply { putBoolean("isBundlePurchased", bundle.isBundlePurchased) }
                }).also { categoryFragments.add(it) }
            Pair(category.objectId, fragment)
        }
        pagerAdapter = CategoriesPagerAdapter(this, pages)
        binding.viewPager.adapter = pagerAdapter
        // Tab titles are looked up by position in bundleCategories, the same order in which the
        // pages were built.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = LocalizationCache.localization(bundle.bundleCategories[position].nameLocalizationKey)
        }.attach()
    }

    /** Added once per view: the details may be delivered again, after a purchase. */
    private fun initCollapsingTitle() {
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                binding.tvToolbarTitle.text = if (state == State.COLLAPSED && ::bundle.isInitialized) bundle.name else ""
            }
        })
    }

    // Billing
    private fun initBilling() {
        // Only a successful update with a non-null list is validated; cancelled or failed
        // purchases are ignored.
        val purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                validatePurchases(purchases)
            }
        }
        // A new client is built for each view; the Billing library requires enablePendingPurchases
        // before build.
        billingClient = BillingClient
            .newBuilder(requireActivity())
            .setListener(purchasesUpdateListener)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                }
            }

            // Nothing reconnects here; while disconnected, isReady is false and querySkuDetails
            // returns early.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun querySkuDetails() {
        // Needs both the bundle and a ready client, because it is called from both the details
        // observer and the billing setup callback.
        if (::bundle.isInitialized.not() || billingClient.isReady.not()) return
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(bundle.androidProductID))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Kept on the view model, where launchBillingFlow reads it; an empty result stores
                // null, and launchBillingFlow then returns without starting a flow.
                viewModel.skuDetails = skuDetailsList?.firstOrNull()
            }
        }
    }

    private fun onPurchaseClicked() {
        if (::bundle.isInitialized.not()) return
        // If the bundle's package has an offer, the user chooses between the offer screen and
        // buying only this bundle; without one, the billing flow starts at once.
        val bundleOffer = Cache.bundleOfferForPackage(bundle.packageID)
        if (bundleOffer == null) {
            launchBillingFlow()
            return
        }
        BundleOfferDialog(requireContext(), bundleOffer, object : BundleOfferDialog.ActionListener {
            override fun onActionSelected(action: BundleOfferDialog.Action) {
                when (action) {
                    BundleOfferDialog.Action.BUNDLE_OFFER ->
                        navigateTo(R.id.bundleOfferFragment, Bundle().apply { putString("bundleOfferId", bundleOffer.id) })
                    BundleOfferDialog.Action.BUNDLE_ONLY -> launchBillingFlow()
                }
            }
        }).show()
    }

    /**
     * Without the store's details for the bundle (no store connection) there is nothing to buy.
     */
    private fun launchBillingFlow() {
        val skuDetails = viewModel.skuDetails ?: return
        billingClient.launchBillingFlow(requireActivity(), BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    private fun validatePurchases(purchases: List<Purchase>) {
        // Stays visible until the next details delivery hides it.
        binding.progressBar.visibility = View.VISIBLE
        // Only purchases whose first product id matches this bundle's are sent for validation.
        viewModel.validatePurchases(purchases.filter { it.skus[0] == bundle.androidProductID })
    }

    // Called by the category pages
    fun onTrackClicked(audioKey: String) {
        // Sets the queue from this audio key, then opens the player through the activity.
        queueViewModel.setQueue(audioKey)
        (activity as MainActivity).openPlayerFragment()
    }

    fun onAddToQueueClicked(bundleAssetKey: String) {
        // Nothing happens when the key has no localization; when the queue cannot take more, the
        // purchase screen opens instead.
        LocalizationCache.localization(bundleAssetKey)?.let { localization ->
            if (queueViewModel.canAddToQueue()) {
                queueViewModel.addToQueue(localization)
                snack(R.string.added_to_queue)
            } else {
                navigateTo(R.id.action_player_purchase)
            }
        }
    }

    fun onVideoClicked(bundleAssetKey: String, onUrl: (videoUrl: String) -> Unit) {
        viewModel.loadVideoUrl(bundleAssetKey, onUrl)
    }

    fun onVideoPlaybackStarted(bundleAsset: SDBundleAsset, playerView: PlayerView) {
        // Falls back to an empty title when the name key has no localization.
        val videoTitle = LocalizationCache.localization(bundleAsset.nameLocalizationKey) ?: ""
        queueViewModel.addRecentVideo(
            videoAssetKey = bundleAsset.assetFileLocalizationKey,
            thumbnailPath = bundleAsset.videoThumbnailFile?.absolutePath ?: "",
            videoFilePath = bundleAsset.assetFile?.absolutePath,
            videoTitle = videoTitle
        )
        Adjust.trackEvent(AdjustEvent(AdjustEventToken.PLAY_VIDEO_FROM_BUNDLE.raw))
        // Once the URL is known, the cast button is wired: while casting, the local player stops
        // playing when ready, and it resumes when the route is left.
        viewModel.loadVideoUrl(bundleAsset.assetFileLocalizationKey) { url ->
            setupCastButton(playerView.getCastButton(), CastVideoInfo(url, videoTitle)) { isPlaying ->
                playerView.player?.playWhenReady = !isPlaying
            }
        }
    }

    fun downloadVideo(bundleAssetKey: String, bundleCategory: String) {
        viewModel.downloadVideo(bundleAssetKey, bundleCategory)
    }

    fun removeDownload(bundleAssetKey: String) {
        viewModel.removeDownload(bundleAssetKey)
    }

    override fun onDestroyView() {
        // The adapter belongs to the view; dropping it lets the next view build its own in
        // initPager.
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the setting changed in onViewCreated once the fragment itself is gone.
        setFragmentBelowStatusBar(true)
    }
}
