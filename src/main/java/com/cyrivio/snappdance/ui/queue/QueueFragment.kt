/*
 * Shows the playback queue screen with two lists, the current queue and recently played tracks,
 * each filled from a view model's LiveData. onCreateView inflates the data-binding layout.
 * onViewCreated then sets up the toolbar, builds both adapters with their listeners, and only
 * after that subscribes to the LiveData. Taps, favorite toggles and drags are forwarded to
 * QueueViewModel, and adding tracks goes through canAddToQueue, which opens the purchase screen
 * when it fails. Dragging a row pauses playback, reorders the queue step by step, and refreshes
 * the current track once the drag ends.
 */
package com.cyrivio.snappdance.ui.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.databinding.FragmentQueueBinding
import com.cyrivio.snappdance.utils.extensions.getPlaybackController
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground
import com.cyrivio.snappdance.utils.extensions.snack
import com.cyrivio.snappdance.utils.recycler.RecyclerItemMovementCallback

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class QueueFragment : BasePostLoginFragment() {

    /**
     * Koin's shared view model is scoped to the hosting activity, so other screens using it see
     * the same queue state; NONE is enough because it is only touched from the main thread.
     */
    private val viewModel: QueueViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<QueueViewModel>()
    }

    private lateinit var binding: FragmentQueueBinding

    private lateinit var currentQueueAdapter: CurrentQueueAdapter
    private lateinit var recentPlaysAdapter: BaseQueueAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_queue, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbarBackground()
        setToolbar(binding.toolbar.navToolbar)
        binding.toolbar.toolbarTitle.setText(R.string.queue)

        // Must run before the observers below, which pass methods of the lateinit adapters and
        // would throw if they were not yet assigned.
        initRecyclers()
        initListeners()

        // Observers are tied to viewLifecycleOwner so they are removed when the view is destroyed,
        // while the fragment itself may live on.
        viewModel.tracksQueueLiveData.observe(viewLifecycleOwner, currentQueueAdapter::submitList)
        viewModel.recentTracksLiveData.observe(viewLifecycleOwner, recentPlaysAdapter::submitList)

    }

    private fun initListeners() {
        binding.btnClearQueue.setOnClickListener {
            viewModel.clearQueue()
        }

        binding.btnPlayAllRecent.setOnClickListener {
            viewModel.clearQueue()
            // The check covers every recent path at once, after the queue has been emptied on the
            // previous line.
            if (!viewModel.canAddToQueue(SharedPrefsStore.recentTrackPaths.toList())) {
                navigateTo(R.id.action_player_purchase)
            }
            viewModel.setRecentQueue()
        }
    }

    private fun initRecyclers() {
        val currentQueueListener = object : CurrentQueueAdapter.ActionListener {

            override fun onSelectedCurrentTrack(trackIndex: Int) {
                viewModel.selectCurrentTrack(trackIndex)
            }

            override fun onToggleFavorite(filePath: String, isFavorite: Boolean) {
                viewModel.toggleFavorite(filePath, isFavorite)
            }

            override fun onClickedAddToQueue(filePath: String) {
                if (!viewModel.canAddToQueue()) {
                    navigateTo(R.id.action_player_purchase)

                } else {
                    viewModel.addToQueueByPath(filePath)
                    snack(R.string.added_to_queue)
                }

            }
        }


        // Selecting a recent track replaces the whole queue with just that track; if the LiveData
        // has no value yet, nothing is added after the clear.
        val recentQueueListener = object : BaseQueueAdapter.ActionListener {
            override fun onSelectedCurrentTrack(trackIndex: Int) {
                viewModel.clearQueue()
                viewModel.recentTracksLiveData.value?.let { tracks ->
                    val filepath = tracks[trackIndex].filepath
                    viewModel.addToQueueByPath(filepath)
                }
            }

            override fun onToggleFavorite(filePath: String, isFavorite: Boolean) {
                viewModel.toggleFavorite(filePath, isFavorite)
            }

            override fun onClickedAddToQueue(filePath: String) {
                if (!viewModel.canAddToQueue()) {
                    navigateTo(R.id.action_player_purchase)

                } else {
                    viewModel.addToQueueByPath(filePath)
                    snack(R.string.added_to_queue)
                }

            }
        }

        // Both adapters get the favorites as read at setup time; later toggles go through the view
        // model.
        currentQueueAdapter = CurrentQueueAdapter(currentQueueListener, viewModel.getFavoriteTracks())
        recentPlaysAdapter = BaseQueueAdapter(recentQueueListener, viewModel.getFavoriteTracks())

        binding.recyclerCurrentQueue.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerRecentPlays.layoutManager = LinearLayoutManager(requireContext())

        binding.recyclerCurrentQueue.adapter = currentQueueAdapter
        binding.recyclerRecentPlays.adapter = recentPlaysAdapter

        // The touch helper is attached only to the current queue, so recent plays cannot be
        // dragged.
        ItemTouchHelper(RecyclerItemMovementCallback(object : RecyclerItemMovementCallback.ActionListener {
            override fun onItemMoved(oldPosition: Int, newPosition: Int) {
                // Called for each step of a drag, so a move across three rows reports three
                // successive position swaps.
                viewModel.reorderInQueue(oldPosition, newPosition)
            }

            override fun onDragging() {
                getPlaybackController().pause()
            }

            override fun onDragComplete() {
                viewModel.updateCurrentTrack()
                // Rebinds every row after the drop so the adapter reflects the reordered queue and
                // updated current track.
                currentQueueAdapter.notifyDataSetChanged()
            }
        })
        ).attachToRecyclerView(binding.recyclerCurrentQueue)
    }
}
