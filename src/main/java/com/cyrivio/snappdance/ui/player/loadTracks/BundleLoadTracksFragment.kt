/*
 * Shows the audio tracks of one bundle, grouped by category, and lets the user add one track or a
 * whole category to the queue. The bundle id comes from the fragment arguments and is handed to
 * the view model through Koin. The view model's LiveData fill the toolbar title and the list
 * adapter. The adapter's clicks go to the activity-shared QueueViewModel, and the user is sent to
 * the purchase screen when the queue check refuses.
 */
package com.cyrivio.snappdance.ui.player.loadTracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.FragmentBundleLoadTracksBinding
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.snack
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class BundleLoadTracksFragment : BasePostLoginFragment() {
    private lateinit var binding: FragmentBundleLoadTracksBinding
    /**
     * Created lazily on first access, in onViewCreated; the "bundleId" string argument must be
     * present or the !! throws.
     */
    private val viewModel by inject<BundleLoadTracksViewModel> { parametersOf(
        requireArguments().getString(
            "bundleId")!!) }
    /**
     * Activity-scoped, so queue changes made here are seen by other fragments that share it.
     */
    private val queueViewModel: QueueViewModel by sharedViewModel()

    private lateinit var adapter: LoadTracksAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bundle_load_tracks, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers are attached, because the track observer calls
        // adapter.submit on the lateinit adapter.
        initRecycler()
        // The toolbar is set up again each time a name is emitted, not just once.
        viewModel.bundleNameLiveData.observe(viewLifecycleOwner, { name ->
            binding.toolbar.toolbarTitle.text = name
            setToolbar(binding.toolbar.navToolbar)
        })
        // The view model posts a growing list after each category, so this may run several times;
        // the progress bar is hidden on the first.
        viewModel.audioTracksLiveData.observe(viewLifecycleOwner, {
            adapter.submit(it)
            binding.progressBar.visibility = View.GONE
        })
    }

    private fun initRecycler() {
        adapter = LoadTracksAdapter(object : LoadTracksAdapter.ActionListener {
            override fun onClickedAddToQueue(audioTrack: AudioTrack) {
                // When the single-track check fails, nothing is queued and the purchase screen
                // opens instead.
                if (queueViewModel.canAddToQueue())  {
                    queueViewModel.addToQueueByPath(audioTrack.filepath)
                    snack(R.string.added_to_queue)
                } else {
                    navigateTo(R.id.action_player_purchase)
                }
            }

            override fun onClickedAddAllToQueue(audioTracks: List<AudioTrack>) {
                val paths = audioTracks.map { it.filepath }
                // The whole path list is checked at once, so either every track of the category is
                // queued or none is; this path shows no snack.
                if (!queueViewModel.canAddToQueue(paths)) {
                    navigateTo(R.id.action_player_purchase)
                    return
                }
                queueViewModel.addToQueueByPath(paths)
            }
        })

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
    }
}
