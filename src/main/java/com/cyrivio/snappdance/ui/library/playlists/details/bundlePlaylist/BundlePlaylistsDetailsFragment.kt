/*
 * Shows the tracks of a bundle playlist passed in the fragment arguments and lets the user play,
 * queue or delete it. The playlist is read from the "playlist" argument and handed to
 * BundlePlaylistViewModel, whose playlistTracks feed the adapter once the view exists. Play and
 * queue actions go through the activity-shared QueueViewModel, and open the purchase screen when
 * it refuses more tracks. The adapter must be built before the load-all button and the observer
 * are wired, since both read it.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.bundlePlaylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.databinding.FragmentPlaylistDetailsBinding
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.library.playlists.details.local.PlaylistActionsDialog
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.snack
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class BundlePlaylistsDetailsFragment : BasePostLoginFragment() {

    private lateinit var binding: FragmentPlaylistDetailsBinding
    private lateinit var adapter: BundlePlaylistTracksAdapter

    private val queueViewModel: QueueViewModel by sharedViewModel()
    /**
     * Throws if the arguments lack a "playlist" entry of this type; because it is lazy, that
     * happens on first access, at the latest when onViewCreated fills in the playlist info.
     */
    private val playlist: BundlePlaylist by lazy { requireArguments().getSerializable("playlist")!! as BundlePlaylist }

    /**
     * The playlist is passed as a Koin parameter so the view model is created for this particular
     * playlist; this is also the first read of the lazy playlist.
     */
    private val viewModel: BundlePlaylistViewModel by viewModel { parametersOf(playlist) }
    private lateinit var playlistActionsDialog: PlaylistActionsDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked and the actions item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_playlist_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.actions -> {
            // Relies on initPlaylistActionsDialog having run in onViewCreated, since the dialog
            // field is lateinit.
            playlistActionsDialog.show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_playlist_details,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar.navToolbar)
        // initRecycler comes first because the load-all listener in initPlaylistInfo and the
        // observer below both use the lateinit adapter.
        initRecycler()
        initPlaylistInfo()
        initPlaylistActionsDialog()

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed even if the
        // fragment itself stays alive.
        viewModel.playlistTracks.observe(viewLifecycleOwner, adapter::submitItems)
    }

    private fun initPlaylistInfo() = with(binding) {
        btnLoadAll.isVisible = true
        btnAddTracks.isVisible = false
        ivPlaylistCoverPlaceholder.isVisible = true

        tvPlaylistName.text = playlist.name
        tvTracksCount.text = "${playlist.tracksCount} tracks"

        binding.btnLoadAll.setOnClickListener {
            // Only items whose bundle asset has a local file are queued: with 5 items of which 3
            // have files, 3 absolute paths are collected. It reads adapter.items, so only tracks
            // already delivered by the observer count.
            val entries =
                adapter.items.filter { it.bundleAsset.assetFile != null }.map { bundleItem ->
                    bundleItem.bundleAsset.assetFile!!.absolutePath
                }
            // The whole batch is checked at once, so either every path is added or none are and
            // the purchase screen opens.
            if (!queueViewModel.canAddToQueue(entries)) {
                navigateTo(R.id.action_player_purchase)
            } else {
                queueViewModel.addToQueueByPath(entries)
            }
        }
    }

    private fun initRecycler() {
        adapter =
            BundlePlaylistTracksAdapter(object : BundlePlaylistTracksAdapter.ActionListener {

                override fun onAudioClicked(audioAssetKey: String) {
                    // Keys missing from LocalizationCache are ignored silently; otherwise the
                    // queue is replaced by this track and the player opens only if the host is
                    // MainActivity.
                    LocalizationCache.localization(audioAssetKey)?.let { localization ->
                        queueViewModel.setQueue(localization)
                        (activity as? MainActivity)?.openPlayerFragment()
                    }
                }

                override fun onAddToQueueClicked(bundleAssetKey: String) {
                    LocalizationCache.localization(bundleAssetKey)?.let { localization ->
                        if (queueViewModel.canAddToQueue()) {
                            queueViewModel.addToQueue(localization)
                            snack(R.string.added_to_queue)
                        } else {
                            navigateTo(R.id.action_player_purchase)
                        }
                    }
                }
            })

        binding.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            // The qualified this is needed because inside run the bare name adapter would resolve
            // to the RecyclerView's own property.
            adapter = this@BundlePlaylistsDetailsFragment.adapter
        }
    }

    private fun initPlaylistActionsDialog() {
        playlistActionsDialog = PlaylistActionsDialog(
            requireContext(),
            playlist,
            requireActivity().findViewById(R.id.constraintLayout),
            object : PlaylistActionsDialog.ActionListener {
                override fun onActionSelected(action: PlaylistActionsDialog.Action) {
                    playlistActionsDialog.dismiss()

                    // Only DELETE is handled; any other action just closes the dialog. After
                    // requesting deletion the screen navigates back at once.
                    if (action == PlaylistActionsDialog.Action.DELETE) {
                        viewModel.deletePlaylist()
                        navigateBack()
                    }
                }
            })
    }
}
