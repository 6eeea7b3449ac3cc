/*
 * Shows a list of audio tracks as title-and-artist rows and reports the file path of a tapped row
 * through ActionListener. Rows reuse the queue item layout, with its action, add-to-queue, drag
 * and favorite icons hidden once per holder. submitList diffs the held list against the new one
 * with QueueDiffUtilCallback, swaps the contents, then dispatches the changes, so rows update
 * individually rather than all reloading.
 */
package com.cyrivio.snappdance.ui.library.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemQueueBinding
import com.cyrivio.snappdance.ui.queue.QueueDiffUtilCallback

class RecentTracksAdapter(
    private val actionListener: ActionListener
) : RecyclerView.Adapter<RecentTracksAdapter.ViewHolder>() {

    private val tracks = mutableListOf<AudioTrack>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemQueueBinding>(
            inflater,
            R.layout.item_queue,
            parent,
            false
        )

        return ViewHolder(binding)
    }

    fun submitList(newTracks: List<AudioTrack>) {
        // calculateDiff runs synchronously and the callback is handed the live tracks list, so the
        // diff must finish before that list is cleared below.
        val diffResult = DiffUtil.calculateDiff(QueueDiffUtilCallback(tracks, newTracks))

        tracks.clear()
        tracks.addAll(newTracks)
        // Dispatching after the swap means getItemCount and rebinding already see the new
        // contents.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = tracks.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tracks[position])
    }

    inner class ViewHolder(private val binding: ItemQueueBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // adapterPosition is read at click time, so the path matches the row's current
                // slot even after items moved by a diff. It is -1 while a removal is pending, and
                // the tap is then dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onTrackSelected(tracks[adapterPosition].filepath)
            }

            binding.ivActions.visibility = View.GONE
            binding.ivAddToQueue.visibility = View.GONE

            binding.ivDrag.visibility = View.GONE
            binding.ivAddToFavorites.visibility = View.GONE
        }

        fun bind(audioTrack: AudioTrack) {
            // A null audioInfo sets null text, which leaves the row's title and artist blank.
            binding.tvTrackTitle.text = audioTrack.audioInfo?.title
            binding.tvTrackArtist.text = audioTrack.audioInfo?.artist
        }
    }

    fun interface ActionListener {
        fun onTrackSelected(trackFilePath: String)
    }
}
