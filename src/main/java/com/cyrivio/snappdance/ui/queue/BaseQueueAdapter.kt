/*
 * Displays a list of audio tracks in a RecyclerView, with one item_queue row per track showing
 * artist, title and a favourite marker. The marker is set when the track's file path is in the
 * favoriteTracks set. submitList diffs the new list against the held tracks with
 * QueueDiffUtilCallback, replaces the contents, dispatches the changes and then rebinds row 0.
 * Taps on a row, the add-to-queue icon or the favourite icon go to ActionListener with the track's
 * file path or position. The ViewHolder and bind are open so subclasses can change the row layout
 * and listeners.
 */
package com.cyrivio.snappdance.ui.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemQueueBinding

open class BaseQueueAdapter(
    private val actionListener: ActionListener,
    private val favoriteTracks: Set<String>
) : RecyclerView.Adapter<BaseQueueAdapter.ViewHolder>() {

    /**
     * Protected so subclasses can read it. getTracks returns this same list typed as read-only, so
     * callers see later submitList changes.
     */
    @JvmField protected val tracks = mutableListOf<AudioTrack>()

    fun getTracks(): List<AudioTrack> {
        return tracks
    }

    interface ActionListener {
        fun onClickedAddToQueue(filePath: String)

        fun onToggleFavorite(filePath: String, isFavorite: Boolean)

        /**
         * Has a default empty body, so implementers override it only if they care about row taps.
         */
        fun onSelectedCurrentTrack(trackIndex: Int) {

            // Does nothing by default
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemQueueBinding>(LayoutInflater.from(parent.context), R.layout.item_queue, parent, false)

        return ViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return tracks.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val track = tracks[position]
        holder.bind(track)
    }

    fun submitList(newItems: List<AudioTrack>) {
        // The diff must be computed before tracks is cleared, because the callback holds this same
        // list object as its old list.
        val diffResult = DiffUtil.calculateDiff(QueueDiffUtilCallback(tracks, newItems))
        tracks.clear()
        tracks.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
        // Rebind the first item so its position-dependent styling is refreshed
        notifyItemChanged(0)
    }

    open inner class ViewHolder(protected val binding: ItemQueueBinding) :
        RecyclerView.ViewHolder(binding.root) {

        open fun bind(audioTrack: AudioTrack) {
            binding.tvTrackArtist.text = audioTrack.audioInfo?.artist
            binding.tvTrackTitle.text = audioTrack.audioInfo?.title

            // Only the initial marker comes from favoriteTracks. Later taps flip the icon's
            // selected state directly until the row is bound again.
            binding.ivAddToFavorites.isSelected = favoriteTracks.contains(audioTrack.filepath)
            binding.ivAddToQueue.visibility = View.VISIBLE
            binding.ivDrag.visibility = View.GONE
        }

        init {
            // adapterPosition is NO_POSITION (-1) during removal animations, so taps then are
            // ignored rather than indexing tracks with it.
            binding.ivAddToQueue.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onClickedAddToQueue(tracks[adapterPosition].filepath) }
            // The icon's selected state is flipped before reporting, so the listener receives the
            // new favourite value.
            binding.ivAddToFavorites.setOnClickListener ({ if (adapterPosition != RecyclerView.NO_POSITION) { it.isSelected = !it.isSelected; actionListener.onToggleFavorite(tracks[adapterPosition].filepath, it.isSelected) } })

            binding.root.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onSelectedCurrentTrack(adapterPosition) }
        }
    }
}
