/*
 * Shows the library's playlist list and lets the user create local playlists. The
 * "canAddPlaylists" argument, read in onCreate, decides two things: whether the create-playlist
 * controls appear, and which details screen a non-bundle playlist opens. onViewCreated builds the
 * adapter, the dialog and the listeners before it observes the view model's LiveData and asks it
 * to load, so the adapter exists when the first list arrives. Search queries go to the view
 * model's filter, and the filtered list comes back through the same observer.
 */
package com.cyrivio.snappdance.ui.library.playlists.list

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.databinding.FragmentPlaylistsBinding
import com.cyrivio.snappdance.utils.extensions.navigateTo
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class PlaylistsFragment : SearchableFragment() {

    private lateinit var binding: FragmentPlaylistsBinding
    private val viewModel by inject<PlaylistsViewModel>()

    private lateinit var adapter: PlaylistsAdapter
    /**
     * The true default lasts only until onCreate overwrites it; getBoolean returns false when the
     * key is absent.
     */
    private var canAddPlaylists: Boolean = true

    /**
     * Built once per view by initDialog and reused for every opening, so its EditText keeps the
     * last typed text.
     */
    private lateinit var dialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        canAddPlaylists = requireArguments().getBoolean("canAddPlaylists")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_playlists,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These controls are only ever made visible here; nothing in this class hides them again.
        if (canAddPlaylists) {
            binding.viewCreatePlaylist.visibility = View.VISIBLE
            binding.ivCreatePlaylist.visibility = View.VISIBLE
            binding.tvCreatePlaylist.visibility = View.VISIBLE
        }
        initRecycler()

        initDialog()

        initListeners()

        // The first emission hides the progress bar. Later emissions, from filtering or creating,
        // only resubmit the list.
        viewModel.playlistsLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            adapter.submitList(it)
        }
        viewModel.loadPlaylists()
    }

    override fun search(query: String) {
        viewModel.filterPlaylists(query)
    }

    private fun initListeners() {
        binding.viewCreatePlaylist.setOnClickListener {
            // Both create controls run the same check: over the limit goes to the purchase screen,
            // otherwise the dialog opens.
            if (!viewModel.canAddMore()) {
                navigateTo(R.id.action_library_purchase)
            }else{
                showDialog()
            }
        }
        binding.tvCreatePlaylist.setOnClickListener {
            if (!viewModel.canAddMore()) {
                navigateTo(R.id.action_library_purchase)
            }else{
                showDialog()
            }
        }
    }

    private fun showDialog(){
        // getButton only returns buttons after show, so the styling has to come after it.
        dialog.show()
        addDialogButtonStyle(dialog, AlertDialog.BUTTON_POSITIVE)
        addDialogButtonStyle(dialog, AlertDialog.BUTTON_NEGATIVE)
    }

    private fun addDialogButtonStyle(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).setBackgroundColor(Color.TRANSPARENT)
        dialog.getButton(button).setTextColor(Color.BLACK)
    }


    private fun initDialog() {
        val input = EditText(requireActivity())
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // These margins are raw pixels, not dp, so they look narrower on denser screens.
        lp.marginStart = 40
        lp.marginEnd =  40
        input.layoutParams = lp
        input.hint = getString(R.string.hint_my_playlist)

        // The EditText sits inside a FrameLayout so that its FrameLayout margin params take effect
        // inside the dialog.
        val container = FrameLayout(requireActivity())

        container.addView(input)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.dialog_create_playlist)
        builder.setNegativeButton(R.string.cancel, null)
        // An empty name closes the dialog without creating anything; a non-empty one is passed
        // unchanged, without trimming.
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            if (input.text.isNullOrEmpty()) return@setPositiveButton
            viewModel.createPlaylist(input.text.toString())
        }
        builder.setView(container)
        dialog = builder.create()
    }

    private fun initRecycler() {
        adapter = PlaylistsAdapter(object : PlaylistsAdapter.ActionListener {
            override fun onClickedPlaylist(playlist: BasePlaylist) {
                // A bundle playlist travels whole as a Serializable, while any other playlist is
                // passed by id, and canAddPlaylists chooses between the library and load-tracks
                // destinations.
                if (playlist is BundlePlaylist) {
                    navigateTo(R.id.action_library_to_bundlePlaylistDetails, Bundle().apply { putSerializable("playlist", playlist) })
                } else {
                    val bundle = Bundle()
                    bundle.putString("playlistId", playlist.id)
                    if (canAddPlaylists) {
                        navigateTo(R.id.action_library_to_playlistDetails, bundle)
                    } else {
                        navigateTo(R.id.action_loadTracks_to_basePlaylistDetails, bundle)
                    }

                }
            }
        })
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
    }

}
