/*
 * Shows audio tracks as selectable rows and records the user's picks by file path. submitList
 * diffs the new list against the held one with QueueDiffUtilCallback, swaps the contents and
 * dispatches the changes. A row click toggles its selection view and adds or removes the track's
 * path in selectedTrackPaths, and bind reads that list back. Because submitList never clears the
 * selection, picks made under one list carry over to the next.
 */
package com.cyrivio.snappdance.ui.library.playlists.addTracks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemLocalTrackBinding
import com.cyrivio.snappdance.ui.queue.QueueDiffUtilCallback
import com.cyrivio.snappdance.utils.extensions.toggle

class AddTracksAdapter: RecyclerView.Adapter<AddTracksAdapter.ViewHolder>() {

    private val tracks = mutableListOf<AudioTrack>()
    /**
     * Public so the owning screen can read the picks. Each path is added on select and removed on
     * deselect, and bind keeps the view state in step with this list, so a path appears at most
     * once.
     */
    val selectedTrackPaths = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemLocalTrackBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_local_track,
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tracks[position])
    }

    fun submitList(newTracks: List<AudioTrack>) {
        // The diff is computed before tracks is cleared because the callback gets this same list
        // object; clearing first would make it compare against an empty old list.
        val diffUtilCallback = QueueDiffUtilCallback(this.tracks, newTracks)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        this.tracks.clear()
        this.tracks.addAll(newTracks)
        // Updates are dispatched after the list is replaced, so the rebinds they trigger read the
        // new tracks.
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ViewHolder(val binding: ItemLocalTrackBinding): RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // NO_POSITION comes while a row is being removed or not yet laid out, and indexing
                // tracks with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                binding.ivTrackSelection.also {
                    it.toggle()
                    // This branch follows the state left by toggle, so a selected view adds the
                    // path and an unselected one removes it.
                    if (it.isSelected) {
                        binding.ivCheckMark.visibility = View.VISIBLE
                        selectedTrackPaths.add(tracks[adapterPosition].filepath)
                    } else {
                        binding.ivCheckMark.visibility = View.GONE
                        selectedTrackPaths.remove(tracks[adapterPosition].filepath)
                    }
                }
            }
        }

        fun bind(audioTrack: AudioTrack) = with(binding) {
            tvTrackArtist.text = audioTrack.audioInfo?.artist
            tvTrackTitle.text = audioTrack.audioInfo?.title
            // A recycled row shows the mark of the track it shows now.
            ivTrackSelection.isSelected = audioTrack.filepath in selectedTrackPaths
            ivCheckMark.visibility = if (ivTrackSelection.isSelected) View.VISIBLE else View.GONE
        }
    }
}
