/*
 * Shows the user's bundles in a vertical list and forwards search queries to the view model for
 * filtering. The layout is inflated with data binding. The adapter is built before the LiveData
 * observers are attached. A list emission shows the list and fills the adapter, while an
 * emptyQueryLiveData emission shows placeholder text built from its value. Tapping a bundle
 * navigates to one of two destinations, chosen by an argument read once in onCreate.
 */
package com.cyrivio.snappdance.ui.library.myBundles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.databinding.FragmentMyBundlesBinding
import com.cyrivio.snappdance.ui.home.PackagesAdapter
import com.cyrivio.snappdance.utils.extensions.navigateTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyBundlesFragment : SearchableFragment() {
    private lateinit var binding: FragmentMyBundlesBinding
    private lateinit var packagesAdapter: PackagesAdapter
    private val viewModel: MyBundlesViewModel by viewModel()
    /**
     * Defaults to true. When the "canAddPlaylists" argument is false, bundle taps open the
     * load-tracks destination instead of the bundle details destination.
     */
    private var navToEditableDetails: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both leave the flag true.
        navToEditableDetails = arguments?.getBoolean("canAddPlaylists", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_my_bundles, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the packages observer is attached, because that observer calls
        // packagesAdapter.set and the lateinit field would throw if it were not yet assigned.
        initRecycler()

        viewModel.packagesLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            binding.recyclerPackages.visibility = View.VISIBLE

            // Each new package list hides the placeholder, which only reappears on the next
            // emptyQueryLiveData emission.
            binding.tvPlaceholder.visibility = View.GONE

            packagesAdapter.set(it)
        }

        viewModel.emptyQueryLiveData.observe(viewLifecycleOwner) {
            binding.tvPlaceholder.visibility = View.VISIBLE
            binding.tvPlaceholder.text = getPlaceholderText(it)
        }
    }

    private fun initRecycler() {
        val listener = object :
            PackagesAdapter.ActionListener {
            override fun onBundleClicked(bundle: BundleUiModel) {
                // Both branches pass the bundle id under "bundleId"; only the navigation action
                // differs.
                if (navToEditableDetails) {
                    navigateTo(
                        R.id.action_library_to_bundleFragment,
                        bundleOf("bundleId" to bundle.id)
                    )
                } else {
                    navigateTo(
                        R.id.action_loadTracks_to_bundleLoadTracks,
                        bundleOf("bundleId" to bundle.id)
                    )
                }

            }

            override fun onBundlePreviewLongTap(bundle: BundleUiModel) {

            }

            override fun onBundlesOfferClicked(bundlesOffer: BundlesOfferUiModel) {
            }

            override fun onBundlesOfferPreviewLongTap(bundlesOffer: BundlesOfferUiModel) {
            }

        }
        packagesAdapter = PackagesAdapter(listener, requireContext())
        binding.recyclerPackages.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerPackages.adapter = packagesAdapter
    }

    /**
     * Only forwards the query; the list or placeholder updates when one of the two observed
     * LiveData emits.
     */
    override fun search(query: String) {
        viewModel.filterPackages(query)
    }
}
