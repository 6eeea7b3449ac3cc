/*
 * Shows a screen with two tabs, a playlists page and a bundles page, from which tracks are picked.
 * It reuses the library layout and its pager adapter. Both pages are created in onCreate with
 * canAddPlaylists set to false, so fragmentPairs is filled before onViewCreated builds the pager
 * from it. Tab titles are then read from the same list by position.
 */
package com.cyrivio.snappdance.ui.player.loadTracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.databinding.FragmentLibraryBinding
import com.cyrivio.snappdance.ui.library.LibraryPagerAdapter
import com.cyrivio.snappdance.ui.library.myBundles.MyBundlesFragment
import com.cyrivio.snappdance.ui.library.playlists.list.PlaylistsFragment
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground

class LoadTracksFragment : BasePostLoginFragment() {

    private lateinit var binding: FragmentLibraryBinding
    private lateinit var pagerAdapter: LibraryPagerAdapter

    /**
     * Each pair holds a tab title string resource and its page fragment; the list order is the tab
     * order.
     */
    private val fragmentPairs = mutableListOf<Pair<Int, SearchableFragment>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentPairs.add(Pair(R.string.title_playlists, PlaylistsFragment().apply {
            arguments = bundleOf(
                Pair("canAddPlaylists", false)
            )
        }))
        fragmentPairs.add(Pair(R.string.title_my_bundles, MyBundlesFragment().apply {
            arguments = bundleOf(
                Pair("canAddPlaylists", false)
            )
        }))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbarBackground()
        binding.toolbar.toolbarTitle.setText(R.string.title_load_track)
        setToolbar(binding.toolbar.navToolbar)
        setFragmentBelowStatusBar(true)

        initViewPager()

    }

    private fun initViewPager() {

        // The adapter receives the list built in onCreate, so this call must come after onCreate
        // has added both pages.
        pagerAdapter = LibraryPagerAdapter(this, fragmentPairs)

        binding.viewPager.adapter = pagerAdapter
        // Setting the limit to the page count keeps every page alive off screen, so switching tabs
        // does not rebuild the other page.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount

        // Each tab's text is the string resource id stored at the same index as its page in
        // fragmentPairs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.setText(fragmentPairs[position].first)
        }).attach()

    }

}
