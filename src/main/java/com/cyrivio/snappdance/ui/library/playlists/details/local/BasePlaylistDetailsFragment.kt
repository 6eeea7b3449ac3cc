/*
 * Shows one locally stored playlist: its cover, name, track count and track list. It also lets the
 * user add single tracks to the playback queue or replace the whole queue with the playlist.
 * onCreateView inflates the binding, and onViewCreated then sets up the toolbar and recycler,
 * observes the playlist LiveData and only then asks the view model to load. Each playlist that is
 * emitted passes through onPlaylistLoaded, which fills the header, rewires the load-all button and
 * hands the tracks to the adapter. Subclasses can replace initRecycler and showPlaylistTracks.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.LocalPlaylist
import com.cyrivio.snappdance.databinding.FragmentPlaylistDetailsBinding
import com.cyrivio.snappdance.ui.queue.BaseQueueAdapter
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.snack
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

open class BasePlaylistDetailsFragment : BasePostLoginFragment() {

    private lateinit var adapter: BaseQueueAdapter

    protected lateinit var binding: FragmentPlaylistDetailsBinding

    /**
     * Koin's inject is lazy, so the "playlistId" argument is read on first use; a fragment started
     * without that argument throws at that point.
     */
    protected val viewModel: LocalPlaylistDetailsViewModel by inject { parametersOf(requireArguments().getString("playlistId")!!) }
    /**
     * The queue view model is scoped to the activity, so queue changes made here are seen by other
     * fragments that share it.
     */
    protected val queueViewModel: QueueViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playlist_details, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbar.navToolbar)
        // The button is shown at once, but its click action is only attached after a playlist
        // arrives in onPlaylistLoaded.
        binding.btnLoadAll.visibility = View.VISIBLE
        initRecycler()
        initViewModelListeners()
        // This runs after the observer is registered, so the posted playlist is delivered to
        // onPlaylistLoaded.
        viewModel.loadPlaylistDetails()
    }

    protected open fun initRecycler() {
        adapter = BaseQueueAdapter(
            object : BaseQueueAdapter.ActionListener {
                override fun onToggleFavorite(filePath: String, isFavorite: Boolean) {
                    queueViewModel.toggleFavorite(filePath, isFavorite)
                }

                override fun onClickedAddToQueue(filePath: String) {
                    // When canAddToQueue() returns false, the track is not added and the purchase
                    // screen is opened instead.
                    if (queueViewModel.canAddToQueue()) {
                        queueViewModel.addToQueueByPath(filePath)
                        snack(R.string.added_to_queue)
                    } else {
                        navigateTo(R.id.action_player_purchase)
                    }
                }

            },
            SharedPrefsStore.favoriteTracks,
        )
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
    }

    override fun initViewModelListeners() {
        // LiveData keeps its last value, so a recreated view receives the current playlist again
        // without reloading.
        viewModel.playlistLiveData.observe(viewLifecycleOwner, Observer<LocalPlaylist> { playlist ->
            onPlaylistLoaded(playlist)
        })
    }

    protected fun onPlaylistLoaded(playlist: LocalPlaylist?) {
        // A null value is ignored, and the header and list keep whatever they showed before.
        if (playlist == null) return
        setPlaylistInfo(playlist)
        // The listener is replaced on every emission and captures that playlist, so a click uses
        // the newest track list.
        binding.btnLoadAll.setOnClickListener {
            val list = playlist.tracks.map { it.filepath }
            // The queue is emptied before the check, so a playlist of 3 tracks is checked as 3
            // paths against an empty queue. If the check fails, the queue stays empty and the
            // purchase screen opens.
            queueViewModel.clearQueue()
            if (queueViewModel.canAddToQueue(list)) {
                queueViewModel.addToQueueByPath(list)
            } else {
                navigateTo(R.id.action_player_purchase)
            }
        }
        showPlaylistTracks(playlist)
    }

    protected open fun showPlaylistTracks(playlist: LocalPlaylist) {
        adapter.submitList(playlist.tracks)
    }

    private fun setPlaylistInfo(playlist: BasePlaylist) {
        // With no image path the placeholder is shown. Otherwise the background is cleared, the
        // placeholder is hidden and Glide loads the path into the cover view.
        if (playlist.imagePath == null) {
            binding.ivPlaylistCoverPlaceholder.visibility = View.VISIBLE
        } else {
            binding.ivPlaylistCover.background = null
            binding.ivPlaylistCoverPlaceholder.visibility = View.GONE
            Glide.with(this)
                .load(playlist.imagePath)
                .into(binding.ivPlaylistCover)
        }
        binding.tvPlaylistName.text = playlist.name
        // The label uses the stored tracksCount, so a count of 12 gives "12 tracks".
        binding.tvTracksCount.text = "${playlist.tracksCount} tracks"
    }

}
