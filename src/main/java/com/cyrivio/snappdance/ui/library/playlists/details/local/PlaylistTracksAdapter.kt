/*
 * Shows a playlist's tracks in rows inflated from item_queue, building on BaseQueueAdapter's
 * shared track list and row binding. Each row shows either a drag handle or an actions button,
 * depending on a drag-mode flag. The title of the track whose path matches the current playing
 * path is highlighted. Row taps and action-button taps pass that track's file path to the
 * listener. swap reorders the shared list in place during drags, while changing drag mode or the
 * current track rebinds every row.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemQueueBinding
import com.cyrivio.snappdance.ui.queue.BaseQueueAdapter
import java.util.Collections

class PlaylistTracksAdapter(
    private val actionListener: ActionListener,
    favoriteTracks: Set<String>
) : BaseQueueAdapter(actionListener, favoriteTracks) {

    /**
     * Read by every row's bind, so it only takes effect through showDragIcons, which triggers a
     * rebind.
     */
    private var isDraggingEnabled = false
    private var currentPlayingTrackPath: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQueueAdapter.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemQueueBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_queue, parent, false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: ItemQueueBinding) : BaseQueueAdapter.ViewHolder(binding) {
        init {
            itemView.setOnClickListener {
                // A row tap adds its track to the queue; adapterPosition is read at click time so
                // moved rows report their current track; a row being removed has none.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onClickedAddToQueue(tracks[adapterPosition].filepath)
            }
            binding.ivActions.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onClickedActions(tracks[adapterPosition].filepath)
            }
        }

        override fun bind(audioTrack: AudioTrack) {
            super.bind(audioTrack)
            binding.apply {
                // The add-to-queue icon is always hidden here because tapping the whole row
                // already adds the track to the queue.
                ivAddToQueue.visibility = View.GONE
                if (isDraggingEnabled) {
                    ivDrag.visibility = View.VISIBLE
                    ivActions.visibility = View.GONE
                } else {
                    ivDrag.visibility = View.GONE
                    ivActions.visibility = View.VISIBLE
                }
                // Only an exact path match gets the highlight colour; for example, after
                // onCurrentTrackChanged with a path no row holds, every title is white.
                val textColor = if (audioTrack.filepath == currentPlayingTrackPath) R.color.onboarding_cta else android.R.color.white

                tvTrackTitle.setTextColor(ContextCompat.getColor(root.context, textColor))
            }
        }
    }

    /**
     * Both positions must be valid indices, or Collections.swap throws IndexOutOfBoundsException.
     * A drag from 2 to 4 arrives as the swaps 2↔3 and then 3↔4, and the list and the animation
     * stay in step.
     */
    fun swap(oldPosition: Int, newPosition: Int) {
        Collections.swap(tracks, oldPosition, newPosition)
        notifyItemMoved(oldPosition, newPosition)
    }

    fun showDragIcons(draggingEnabled: Boolean) {
        isDraggingEnabled = draggingEnabled
        // A full rebind is needed because every visible row's icon visibility depends on the flag.
        notifyDataSetChanged()
    }

    fun onCurrentTrackChanged(absolutePath: String?) {
        currentPlayingTrackPath = absolutePath
        notifyDataSetChanged()
    }

    interface ActionListener : BaseQueueAdapter.ActionListener {
        fun onClickedActions(filePath: String)
    }
}
