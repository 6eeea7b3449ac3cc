/*
 * Shows the tracks of a local playlist and lets the user edit it: pick a cover image, rename it,
 * reorder tracks by dragging, add tracks chosen on another screen, and delete tracks or the whole
 * playlist. Taps come in through the adapter's listener, the options menu and two action dialogs,
 * which forward playlist changes to viewModel and queue or favorite changes to queueViewModel.
 * Rearrange mode starts from the playlist actions dialog and ends with the done menu item, which
 * also saves the new order. selectedTrackPath carries the tapped track from the adapter's actions
 * click to the track actions dialog.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.LocalPlaylist
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.utils.extensions.clearResult
import com.cyrivio.snappdance.utils.extensions.getResultLiveData
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.snack
import com.cyrivio.snappdance.utils.recycler.RecyclerItemMovementCallback
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile

class PlaylistDetailsFragment : BasePlaylistDetailsFragment() {

    /**
     * Kept so the done handler and the REARRANGE action can toggle item visibility; both need
     * onCreateOptionsMenu to have run first.
     */
    private lateinit var menu: Menu

    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var adapter: PlaylistTracksAdapter

    private lateinit var playlistActionsDialog: PlaylistActionsDialog
    private lateinit var trackActionsDialog: TrackActionsDialog
    private lateinit var editDialog: AlertDialog

    /**
     * Set in onClickedActions just before trackActionsDialog is shown, so the dialog's
     * ADD_TO_QUEUE and DELETE actions always read the track the user tapped.
     */
    private lateinit var selectedTrackPath: String

    /**
     * Matched in onActivityResult so only results from the cover image picker are handled here.
     */
    private val requestCodeTrackImage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, so menu would stay
        // uninitialized.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_playlist_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actions) {
            playlistActionsDialog.show()
            return true
        } else if (item.itemId == R.id.done) {
            // Leaving rearrange mode mirrors REARRANGE: done is hidden, actions is shown again,
            // and the drag helper is detached. Moves so far only reordered the adapter, so its
            // current list is saved here.
            menu.findItem(R.id.done).isVisible = false
            menu.findItem(R.id.actions).isVisible = true

            enableTracksDragging(false)

            viewModel.updatePlaylistTracksOrder(adapter.getTracks())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local playlists swap the load-all button for an add-tracks button.
        binding.btnLoadAll.visibility = View.GONE
        binding.btnAddTracks.visibility = View.VISIBLE

        initTrackActionsDialog()
        initEditDialog()
        initListeners()

        // Paths picked on the add-tracks screen arrive under the key selectedTracks, and the key
        // is cleared before they go to addTracksToPlaylist.
        getResultLiveData<List<String>>("selectedTracks")
            ?.observe(viewLifecycleOwner, Observer { selectedTrackPaths ->
                clearResult("selectedTracks")
                viewModel.addTracksToPlaylist(selectedTrackPaths)
            })
    }

    /**
     * The adapter gets the favorite track set from SharedPrefsStore so it can mark favorites.
     */
    override fun initRecycler() {
        adapter = PlaylistTracksAdapter(
            object : PlaylistTracksAdapter.ActionListener {
                override fun onClickedActions(filePath: String) {
                    selectedTrackPath = filePath
                    trackActionsDialog.show()
                }

                override fun onToggleFavorite(filePath: String, isFavorite: Boolean) {
                    queueViewModel.toggleFavorite(filePath, isFavorite)
                }

                override fun onClickedAddToQueue(filePath: String) {
                    // When the queue cannot take another track, the user is sent to the purchase
                    // screen and nothing is queued.
                    if (queueViewModel.canAddToQueue()) {
                        queueViewModel.addToQueueByPath(filePath)
                        (activity as? MainActivity)?.openPlayerFragment() //ensure player being displayed
                        snack(R.string.added_to_queue)
                    } else {
                        navigateTo(R.id.action_player_purchase)
                    }
                }
            }, SharedPrefsStore.favoriteTracks)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter

        // The helper is built but not attached here, so dragging stays off until
        // enableTracksDragging(true). Each drag step only swaps two rows in the adapter.
        itemTouchHelper = ItemTouchHelper(RecyclerItemMovementCallback(
            object : RecyclerItemMovementCallback.ActionListener {
                override fun onItemMoved(oldPosition: Int, newPosition: Int) {
                    adapter.swap(oldPosition, newPosition)
                }
            }
        ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only an OK result for this request code with a non-null intent and data URI changes the
        // image; every result still reaches super.
        if (requestCode == requestCodeTrackImage && resultCode == Activity.RESULT_OK && intent != null) {
            intent.data?.let { viewModel.changePlaylistImage(it) }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun initListeners() {
        binding.ivPlaylistCover.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_GET_CONTENT
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            startActivityForResult(intent, requestCodeTrackImage)
        }

        binding.btnAddTracks.setOnClickListener {
            navigateTo(R.id.action_playlistDetails_to_addTracks)
        }
    }

    private fun initTrackActionsDialog() {
        // The dialog is anchored to the activity's constraintLayout view. Each choice first
        // dismisses it and then acts on selectedTrackPath; unlike the adapter's add-to-queue, this
        // path uses addLocalTrackToQueue and does not open the player.
        trackActionsDialog =
            TrackActionsDialog(
                requireContext(),
                requireActivity().findViewById(R.id.constraintLayout),
                object : TrackActionsDialog.ActionListener {
                    override fun onActionSelected(action: TrackActionsDialog.Action) {
                        trackActionsDialog.dismiss()
                        when (action) {
                            TrackActionsDialog.Action.ADD_TO_QUEUE -> {
                                if (queueViewModel.canAddToQueue()) {
                                    queueViewModel.addLocalTrackToQueue(
                                        selectedTrackPath)
                                    snack(R.string.added_to_queue)
                                } else {
                                    navigateTo(R.id.action_player_purchase)
                                }
                            }
                            TrackActionsDialog.Action.DELETE -> viewModel.deleteTrackFromPlaylist(
                                selectedTrackPath)
                        }
                    }
                })
    }

    /**
     * The playlist actions dialog takes the playlist itself, so it is rebuilt every time tracks
     * are shown, before the adapter gets the new list.
     */
    override fun showPlaylistTracks(playlist: LocalPlaylist) {
        initPlaylistActionsDialog(playlist)
        adapter.submitList(playlist.tracks)
    }

    override fun initViewModelListeners() {
        viewModel.playlistLiveData.observe(viewLifecycleOwner) { playlist: LocalPlaylist? ->
            onPlaylistLoaded(playlist)
        }
        // The playing file's absolute path goes to the adapter; a null file passes null.
        queueViewModel.currentTrackLiveData.observe(
            viewLifecycleOwner,
            Observer { trackFile: CheapSoundFile? ->
                adapter.onCurrentTrackChanged(trackFile?.absolutePath)
            }
        )
    }

    private fun enableTracksDragging(isDraggingEnabled: Boolean) {
        // Attaching to null detaches the helper, and the drag icons are toggled together, so the
        // handles show only while dragging works.
        itemTouchHelper.attachToRecyclerView(if (isDraggingEnabled) binding.recycler else null)
        adapter.showDragIcons(isDraggingEnabled)
    }

    private fun initPlaylistActionsDialog(playlist: BasePlaylist) {
        playlistActionsDialog =
            PlaylistActionsDialog(
                requireContext(),
                playlist,
                requireActivity().findViewById(R.id.constraintLayout),
                object : PlaylistActionsDialog.ActionListener {
                    override fun onActionSelected(action: PlaylistActionsDialog.Action) {
                        playlistActionsDialog.dismiss()
                        when (action) {
                            PlaylistActionsDialog.Action.ADD_TRACKS -> navigateTo(
                                R.id.action_playlistDetails_to_addTracks)
                            PlaylistActionsDialog.Action.RENAME -> showEditDialog()
                            PlaylistActionsDialog.Action.REARRANGE -> {
                                // Rearrange mode hides actions and shows done, which is the only
                                // way out of this mode.
                                menu.findItem(R.id.done).isVisible = true
                                menu.findItem(R.id.actions).isVisible = false

                                enableTracksDragging(true)
                            }
                            PlaylistActionsDialog.Action.DELETE -> {
                                // The screen is popped right after the delete request, without
                                // waiting for a result.
                                viewModel.deletePlaylist()
                                navigateBack()
                            }
                        }
                    }
                })
    }

    private fun showEditDialog() {
        // AlertDialog creates its buttons when shown, so getButton is only called after show().
        editDialog.show()

        editDialog.getButton(AlertDialog.BUTTON_POSITIVE).let {
            it.setBackgroundColor(Color.TRANSPARENT)
            it.setTextColor(Color.BLACK)
        }

        editDialog.getButton(AlertDialog.BUTTON_NEGATIVE).let {
            it.setBackgroundColor(Color.TRANSPARENT)
            it.setTextColor(Color.BLACK)
        }
    }

    private fun initEditDialog() {
        // The margins of 40 are in pixels. Because the dialog is built once, text typed earlier is
        // still in this field the next time it opens.
        val input = EditText(requireActivity())
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.marginStart = 40
        lp.marginEnd = 40
        input.layoutParams = lp
        input.hint = getString(R.string.hint_my_playlist)

        // The EditText sits in a FrameLayout so its start and end margins apply inside the dialog.
        val container = FrameLayout(requireActivity())
        container.addView(input)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.dialog_rename_playlist)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            if (input.text.isNullOrEmpty()) return@setPositiveButton
            viewModel.renamePlaylist(input.text.toString())
        }
        builder.setView(container)
        editDialog = builder.create()
    }
}
