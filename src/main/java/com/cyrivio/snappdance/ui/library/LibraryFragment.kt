package com.cyrivio.snappdance.ui.library

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.databinding.DataBindingUtil

import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.databinding.FragmentLibraryBinding
import com.cyrivio.snappdance.ui.library.myBundles.MyBundlesFragment
import com.cyrivio.snappdance.ui.library.playlists.list.PlaylistsFragment
import com.cyrivio.snappdance.ui.library.recent.RecentFragment
import com.cyrivio.snappdance.utils.extensions.hideKeyboard
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground

import java.lang.reflect.Field

/**
 * Hosts the library screen: a toolbar with search and profile items above a tab strip and a pager
 * of three searchable pages, whose instances are built in onCreate and whose search results follow
 * the toolbar's query text.
 */
class LibraryFragment : BasePostLoginFragment() {


    private lateinit var binding: FragmentLibraryBinding
    private lateinit var pagerAdapter: LibraryPagerAdapter
    private lateinit var searchView: androidx.appcompat.widget.SearchView

    /**
     * Ordered pairs of tab title string resource and page, where list index equals both pager
     * position and tab position; filled once in onCreate, before onViewCreated hands it to the
     * adapter.
     */
    private val fragmentPairs: MutableList<Pair<Int, SearchableFragment>> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are never called, so searchView stays
        // uninitialized and the profile item never appears.
        setHasOptionsMenu(true)



        fragmentPairs.add(R.string.title_my_bundles to MyBundlesFragment())
        // Only the playlists page receives arguments: a Bundle with canAddPlaylists set to true.
        fragmentPairs.add(
            R.string.title_playlists to PlaylistsFragment()
                .apply { arguments = Bundle().apply { putBoolean("canAddPlaylists", true) } }
        )
        fragmentPairs.add(R.string.title_recent to RecentFragment())


    }

    /**
     * Getting a reference to the SearchView
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs whenever the menu is prepared, after onCreateOptionsMenu has inflated menu_home, so
        // the search item exists; each call re-fetches the action view and re-applies its styling
        // and listener.
        searchView = menu.findItem(R.id.search).actionView as androidx.appcompat.widget.SearchView
        initSearchView()
    }

    /**
     * Init the menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Clicking the profile icon
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.profile) {
            navigateTo(R.id.accountFragment)
        }
        // The profile click navigates but still falls through, so the returned value is whatever
        // the base class gives for the item.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here and read from onViewCreated onward, so it must be set before
        // any later lifecycle step touches the toolbar or pager.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbarBackground()

        binding.toolbar.toolbarTitle.setText(R.string.title_library)
        binding.toolbar.navToolbar.navigationIcon = null
        setToolbar(binding.toolbar.navToolbar)

        setFragmentBelowStatusBar(true)

        initViewPager()


    }

    private fun initViewPager() {
        pagerAdapter = LibraryPagerAdapter(this, fragmentPairs)
        binding.viewPager.adapter = pagerAdapter
        // The limit equals the page count, three here, so every page is created and kept alive at
        // once, which is what lets a query reach pages that are not on screen.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount

        // attach requires the pager's adapter to be set already; each tab takes its title from the
        // pair at the same position, e.g. position 1 gets title_playlists.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setText(fragmentPairs[position].first)
            }
        ).attach()
    }

    private fun initSearchView() {
        updateSearchViewIcons(searchView)


        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Submitting only dismisses the keyboard, because filtering has already happened as
            // the text changed; returning true marks the event handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideKeyboard()
                return true
            }

            // Forward the query to every page
            override fun onQueryTextChange(newText: String): Boolean {
                // Every page is searched, not just the visible one, so switching tabs shows
                // results already filtered by the current text. The pages are the ones the pager
                // shows, which after a restore are not the instances in fragmentPairs.
                childFragmentManager.fragments.filterIsInstance<SearchableFragment>().forEach {
                    it.search(newText)
                }
                return true
            }
        })
    }

    private fun updateSearchViewIcons(searchView: androidx.appcompat.widget.SearchView) {
        // Reaches into the SearchView's own query text field to color typed text white and the
        // hint in the search hint color.
        searchView.findViewById<EditText>(R.id.search_src_text).let {
            it.setTextColor(resources.getColor(android.R.color.white))
            it.setHintTextColor(resources.getColor(R.color.colorSearchHint))
        }
        searchView.queryHint = getString(R.string.hint_search_bundles)
        searchView.findViewById<ImageView>(R.id.search_button).setColorFilter(Color.WHITE)
        searchView.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(Color.WHITE)

        // The hint icon is not exposed, so tint it through reflection
        val field: Field = androidx.appcompat.widget.SearchView::class.java.getDeclaredField("mSearchHintIcon")
        field.isAccessible = true
        val drawable = field.get(searchView) as Drawable
        val colorWhite: Int = resources.getColor(android.R.color.white, null)
        // SRC_ATOP keeps the drawable's own alpha shape and replaces its colors with white, so the
        // icon outline is unchanged.
        drawable.colorFilter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            colorWhite,
            androidx.core.graphics.BlendModeCompat.SRC_ATOP
        )
    }
}
