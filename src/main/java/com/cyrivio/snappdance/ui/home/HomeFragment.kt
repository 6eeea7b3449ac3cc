/*
 * Runs the home screen: a horizontal, page-snapping list of featured items that scrolls itself
 * back and forth, and a vertical list of packages narrowed by search text and a music/video filter
 * kept in HomeViewModel. The view model's LiveData streams decide which of the progress bar, the
 * two lists and the placeholder are visible, and the featured stream starts the scroll chain. That
 * chain shares the handler and runnable fields with onStart and onStop, which restart and cancel
 * it. Options-menu preparation wires the search view and the toolbar-title filter dialog, so it
 * needs the binding set in onCreateView.
 */
package com.cyrivio.snappdance.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.data.model.FeaturedBundleUiModel
import com.cyrivio.snappdance.data.model.enums.HomeFilter
import com.cyrivio.snappdance.data.model.enums.SDFeaturedBundleCode
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.databinding.FragmentHomeBinding
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.home.HomeFilterDialog.Action
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground
import com.parse.ParseUser
import com.urbanairship.UAirship

import java.io.File

import org.koin.android.ext.android.inject

class HomeFragment : SearchableFragment() {

    private lateinit var binding: FragmentHomeBinding
    /**
     * Resolved through Koin; holds the current filter, the search query and the LiveData streams
     * observed in onViewCreated.
     */
    private val viewModel: HomeViewModel by inject()
    private val inAppPurchaseService by inject<InAppPurchaseService>()

    private lateinit var featuredAdapter: FeaturedBundleAdapter
    private lateinit var packagesAdapter: PackagesAdapter
    private lateinit var featuredLayoutManager: LinearLayoutManager

    /**
     * Direction of the featured auto-scroll; scrollToNextItem flips it at either end, so the list
     * moves back and forth instead of wrapping.
     */
    private var autoscrollAscending = true
    /**
     * Non-null while a scroll chain is scheduled; initAutoScroll checks it so only one chain runs,
     * and onStop clears it so a new one can start.
     */
    private var runnable: Runnable? = null
    /**
     * The no-argument constructor binds to the Looper of the thread that creates the fragment, and
     * the scroll runnable touches views from that thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Runs on every fragment creation, so notifications are switched on again each time the
        // home screen is created.
        UAirship.shared().pushManager.userNotificationsEnabled = true
    }

    /**
     * Can run each time the menu is prepared, so the listeners, icon tints and filter title are
     * set again on each call; it reads binding, so the view must already exist.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        (menu.findItem(R.id.search).actionView as SearchView).initSearchView()
        initFilterView()
    }

    private fun SearchView.initSearchView() {
        updateSearchViewIcons()
        setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is ignored, but an empty string is passed on, so clearing the field
                // also refilters.
                newText?.let { viewModel.filterPackages(it) }
                return true
            }
        })

        // Restores a query the view model still holds after the menu is rebuilt; setting the text
        // also fires onQueryTextChange with the same query, and isIconified = false keeps the
        // field expanded.
        if (viewModel.filterQuery.isNotEmpty()) {
            setQuery(viewModel.filterQuery, true)
            isIconified = false
        }
    }

    private fun SearchView.updateSearchViewIcons() {
        findViewById<EditText>(R.id.search_src_text).setTextColor(resources.getColor(android.R.color.white))
        findViewById<EditText>(R.id.search_src_text).setHintTextColor(resources.getColor(R.color.colorSearchHint))
        queryHint = getString(R.string.hint_search_bundles)
        findViewById<ImageView>(R.id.search_button).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.search_close_btn).setColorFilter(Color.WHITE)
        // The hint icon sits in a private field of the AppCompat SearchView, so it is read by
        // reflection and tinted white with SRC_ATOP; getDeclaredField throws NoSuchFieldException
        // if the field is not there.
        SearchView::class.java.getDeclaredField("mSearchHintIcon").apply {
            isAccessible = true
            val searchHintIcon = get(this@updateSearchViewIcons) as Drawable
            searchHintIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    resources.getColor(android.R.color.white, null),
                    BlendModeCompat.SRC_ATOP)
        }
    }

    private fun initFilterView() {
        updateFilterView()
        binding.toolbar.toolbarTitle.setOnClickListener {
            showFilterDialog()
        }
    }

    /**
     * Every action sets the view model's filter and then rewrites the toolbar title, so the title
     * always names the filter last chosen.
     */
    private fun showFilterDialog() {
        HomeFilterDialog(requireContext(), object : HomeFilterDialog.ActionListener {
            override fun onActionSelected(action: Action) {
                when (action) {
                    Action.VIDEO_MUSIC -> {
                        viewModel.filterPackages(HomeFilter.MUSIC_VIDEO)
                        updateFilterView()
                    }
                    Action.VIDEO_ONLY -> {
                        viewModel.filterPackages(HomeFilter.VIDEO)
                        updateFilterView()
                    }
                    Action.MUSIC_ONLY -> {
                        viewModel.filterPackages(HomeFilter.MUSIC)
                        updateFilterView()
                    }
                }
            }
        }).show()
    }

    /**
     * The title shows the current filter's label followed by a down-pointing triangle, hinting
     * that tapping it opens the filter dialog.
     */
    private fun updateFilterView() {
        when (viewModel.filter) {
            HomeFilter.MUSIC_VIDEO -> {
                binding.toolbar.toolbarTitle.text = "${getString(R.string.video_music)} \u25BC"
            }
            HomeFilter.MUSIC -> {
                binding.toolbar.toolbarTitle.text = "${getString(R.string.music_only)} \u25BC"
            }
            HomeFilter.VIDEO -> {
                binding.toolbar.toolbarTitle.text = "${getString(R.string.video_only)} \u25BC"
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile -> navigateTo(R.id.accountFragment)
        }
        // The profile item only triggers navigation; the result still comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbarBackground()
        // Clears the navigation icon before the toolbar is installed, so the home screen shows no
        // back arrow.
        binding.toolbar.navToolbar.navigationIcon = null
        setToolbar(binding.toolbar.navToolbar)

        initFeaturedRecycler()
        initPackagesRecycler()

        // An empty result for a query hides the package list and the featured heading, and shows
        // placeholder text built from that query.
        viewModel.emptyQueryLiveData.observe(viewLifecycleOwner, { query ->
            binding.recyclerPackages.visibility = View.GONE
            binding.tvFeatured.visibility = View.GONE
            binding.tvPlaceholder.visibility = View.VISIBLE
            binding.tvPlaceholder.text = getPlaceholderText(query)
        })
        // The first featured data starts the scroll chain; later updates reach initAutoScroll too,
        // which returns early while a chain is already running.
        viewModel.featuredBundlesLiveData.observe(viewLifecycleOwner, {
            binding.progressBar.visibility = View.GONE
            binding.recyclerFeatured.visibility = View.VISIBLE
            binding.tvFeatured.visibility = View.VISIBLE
            binding.tvPlaceholder.visibility = View.GONE
            featuredAdapter.set(it)

            initAutoScroll()
        })
        viewModel.packagesLiveData.observe(viewLifecycleOwner, {
            binding.progressBar.visibility = View.GONE
            binding.recyclerPackages.visibility = View.VISIBLE
            binding.tvPlaceholder.visibility = View.GONE
            packagesAdapter.set(it)
        })
        // For users without the masterUser flag, isPlayerActive is called before the badge is
        // updated; the cast needs a current Parse user of type SDUser.
        viewModel.playerBadgeLiveData.observe(viewLifecycleOwner, { playerBadge ->
            val mainActivity = (activity as? MainActivity)
            if (!(ParseUser.getCurrentUser() as SDUser).masterUser) {
                inAppPurchaseService.isPlayerActive()
            }
            mainActivity?.setPlayerBadge(playerBadge)
        })
    }

    private fun initFeaturedRecycler() {
        featuredAdapter = FeaturedBundleAdapter(object : FeaturedBundleAdapter.ActionListener {
            override fun onBundleClicked(bundle: FeaturedBundleUiModel) {
                this@HomeFragment.onBundleClicked(bundle)
            }
        })
        // With PagerSnapHelper, each swipe or scroll settles on a single item, and the pager
        // indicator follows the same RecyclerView.
        featuredLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerFeatured.apply {
            layoutManager = featuredLayoutManager
            adapter = featuredAdapter
        }

        PagerSnapHelper().attachToRecyclerView(binding.recyclerFeatured)
        binding.pagerIndicator.attachToRecyclerView(binding.recyclerFeatured)
    }

    private fun onBundleClicked(featuredBundle: FeaturedBundleUiModel) {
        val bundle = featuredBundle.bundle
        // Branches are tried in order: an external URL wins over a bundle, a bundle over a
        // subscription offer, and that over the PRO_PLAYER code; an item matching none does
        // nothing on click.
        when {
            featuredBundle.url != null -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(featuredBundle.url)))
            }
            bundle != null -> {
                navigateTo(R.id.action_homeFragment_to_bundleFragment,
                        bundleOf("bundleId" to bundle.objectId))
            }
            featuredBundle.subscriptionOffer != null -> {
                navigateTo(R.id.action_homeFragment_to_purchasePremiumFragment)
            }
            SDFeaturedBundleCode.getByValue(featuredBundle.code) == SDFeaturedBundleCode.PRO_PLAYER -> {
                navigateTo(R.id.action_homeFragment_to_purchasePremiumFragment)
            }
        }
    }

    private fun initAutoScroll() {
        val itemCount = featuredAdapter.itemCount
        // An empty featured list gets no chain; the featured observer calls this again once items
        // arrive.
        if (itemCount == 0) {
            return
        }

        if (runnable != null) {
            return
        }

        val runnable = object : Runnable {
            override fun run() {
                scrollToNextItem()
                // The runnable reschedules itself every 6000 ms until onStop removes it; the first
                // step runs at once, from the call below.
                handler.postDelayed(this, 6000)
            }
        }
        this.runnable = runnable
        runnable.run()
    }

    private fun scrollToNextItem() {
        // This returns -1 (RecyclerView.NO_POSITION) while no item is fully visible, for example
        // mid-swipe. Ascending turns that into 0; descending gives -2, which the lower bound check
        // also resets to 0.
        var position = featuredLayoutManager.findFirstCompletelyVisibleItemPosition()
        var destination = if (autoscrollAscending) ++position else --position
        // Worked example with 3 items: 0→1→2, then 3 equals the count and becomes 2 going down,
        // then 1→0, then -1 becomes 0 going up. Each end is therefore shown for one extra tick.
        if (destination == featuredAdapter.itemCount) {
            destination--
            autoscrollAscending = false
        }

        if (destination < 0) {
            autoscrollAscending =  true
            destination = 0;
        }
        binding.recyclerFeatured.smoothScrollToPosition(destination)
    }

    private fun initPackagesRecycler() {
        packagesAdapter = PackagesAdapter(object : PackagesAdapter.ActionListener {
            override fun onBundleClicked(bundle: BundleUiModel) {
                navigateTo(R.id.action_homeFragment_to_bundleFragment,
                        bundleOf("bundleId" to bundle.id))
            }

            override fun onBundlePreviewLongTap(bundle: BundleUiModel) {
                // Without a thumbnail file (its download failed) there is nothing to preview.
                bundle.thumbnailImageFile?.let { showBundleThumbnailPreviewDialog(it) }
            }

            override fun onBundlesOfferClicked(bundlesOffer: BundlesOfferUiModel) {
                navigateTo(R.id.action_homeFragment_to_bundleOfferFragment,
                        bundleOf("bundleOfferId" to bundlesOffer.id))
            }

            override fun onBundlesOfferPreviewLongTap(bundlesOffer: BundlesOfferUiModel) {
                // Same as for bundles.
                bundlesOffer.thumbnailImageFile?.let { showBundleThumbnailPreviewDialog(it) }
            }

        }, requireContext())
        binding.recyclerPackages.apply {
            // With no item animator, calling set on the adapter swaps rows without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext())
            adapter = packagesAdapter
        }
    }

    private fun showBundleThumbnailPreviewDialog(thumbnailImageFile: File) {
        // The preview dialog is given the activity's constraintLayout view, so it relies on that
        // view being in the activity's layout.
        PreviewThumbnailDialog(requireContext(), requireActivity().findViewById<ViewGroup>(R.id.constraintLayout), thumbnailImageFile).show()
    }

    /**
     * Starts the scroll chain again when the fragment returns; before the first featured items
     * arrive there is nothing to scroll, and the observer starts it.
     */
    override fun onStart() {
        super.onStart()
        initAutoScroll()
    }

    /**
     * Stops pending scroll posts so the handler does not touch views after the fragment stops, and
     * forgets the chain so onStart can start a new one.
     */
    override fun onStop() {
        super.onStop()
        runnable?.let { handler.removeCallbacks(it) }
        runnable = null
    }
}
