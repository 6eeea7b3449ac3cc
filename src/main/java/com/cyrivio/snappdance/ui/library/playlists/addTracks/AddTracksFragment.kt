/*
 * Lets the user search tracks, mark some, and hand the marked paths back to the previous screen,
 * or import a new audio file. Each edit of the search field calls filterTracks. Results arrive
 * through audioTracksLiveData, which hides the placeholder and feeds the adapter, while
 * emptyQueryLiveData shows placeholder text instead. The done item posts the adapter's selected
 * paths under "selectedTracks" and navigates back. Import routes to purchase when canAddMore is
 * false, and otherwise opens a system picker whose returned uri goes to addLocalTrack.
 */
package com.cyrivio.snappdance.ui.library.playlists.addTracks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.databinding.FragmentAddTracksBinding
import com.cyrivio.snappdance.utils.extensions.hideKeyboard
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setResult
import com.cyrivio.snappdance.utils.extensions.setToolbar
import org.koin.android.ext.android.inject

class AddTracksFragment: SearchableFragment() {

    private val viewModel: AddTracksViewModel by inject()

    /**
     * Set in initRecycler during onViewCreated. The done item and the track observer read it, so
     * neither may run before the view exists.
     */
    private lateinit var adapter: AddTracksAdapter

    /** Binding for the layout of this fragment. */
    private lateinit var binding: FragmentAddTracksBinding

    /**
     * Matched in onActivityResult to recognise the answer from the audio picker.
     */
    private val requestCodeTracks = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_tracks, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.done -> {
                requireView().findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
                hideKeyboard()
                // The list holds every path picked across all search filters, because the adapter
                // keeps selections between submitted lists.
                setResult("selectedTracks", adapter.selectedTrackPaths)
                navigateBack()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_add_tracks, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbarTitle.setText(R.string.title_add_tracks)
        setToolbar(binding.toolbar.navToolbar)
        // The recycler must be set up before the observers below, since the tracks observer calls
        // adapter.submitList and may run at once if data is already held.
        initRecycler()
        initListeners()
        viewModel.emptyQueryLiveData.observe(viewLifecycleOwner) {
            binding.tvPlaceholder.visibility = View.VISIBLE
            binding.tvPlaceholder.text = getPlaceholderText(it)
        }
        viewModel.audioTracksLiveData.observe(viewLifecycleOwner) {
            // The placeholder is hidden whenever a list arrives, even an empty one.
            binding.tvPlaceholder.visibility = View.GONE
            adapter.submitList(it)
        }



    }

    private fun initListeners() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so each keystroke asks the view model to filter again.
                viewModel.filterTracks(s.toString())
            }
        })

        binding.recycler.setOnTouchListener { v: View, event: MotionEvent ->
            requireView().findViewById<AppCompatEditText>(R.id.etSearch).clearFocus()
            hideKeyboard()
            // Forwarding to onTouchEvent lets the list still scroll after the search field loses
            // focus.
            v.onTouchEvent(event)
        }

        binding.btnImportTracks.setOnClickListener {
            // When no more tracks may be added, the user is sent to the purchase screen and the
            // picker is not opened.
            if(!viewModel.canAddMore()){
                navigateTo(R.id.action_addTracks_purchase)
                return@setOnClickListener
            }

            selectTracks()
        }
    }

    private fun initRecycler() {
        adapter = AddTracksAdapter()
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AddTracksFragment.adapter
        }
    }

    private fun selectTracks() {
        val intent = Intent()
        intent.type = "audio/*"
        // Asks the system for a single audio file. The answer returns to onActivityResult under
        // requestCodeTracks.
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, requestCodeTracks)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, other request codes and a missing uri are ignored, so only a real
        // picked uri reaches addLocalTrack.
        if (requestCode == requestCodeTracks && resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let { viewModel.addLocalTrack(it) }
        }
        // super runs for every result, so handlers further up still receive requests this fragment
        // does not own.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
