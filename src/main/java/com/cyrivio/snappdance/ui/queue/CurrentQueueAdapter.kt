/*
 * Shows the current play queue, reusing the base adapter's rows but treating row 0 as the track
 * now playing. Its ViewHolder colours row 0's title differently from the rest, hides the
 * add-to-queue icon and shows the drag handle. It reports taps only on rows after the first. The
 * base submitList's notifyItemChanged(0) rebinds row 0, so the highlight follows whichever track
 * becomes first.
 */
package com.cyrivio.snappdance.ui.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemQueueBinding

class CurrentQueueAdapter(
        private val actionListener: ActionListener,
        favoriteTracks: Set<String>
) : BaseQueueAdapter(actionListener, favoriteTracks) {

    interface ActionListener : BaseQueueAdapter.ActionListener

    /**
     * Overridden so rows get this subclass's ViewHolder; the base version would create the plain
     * one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQueueAdapter.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemQueueBinding>(LayoutInflater.from(parent.context), R.layout.item_queue, parent, false)

        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: ItemQueueBinding) : BaseQueueAdapter.ViewHolder(binding) {

        override fun bind(audioTrack: AudioTrack) {
            super.bind(audioTrack)

            val textColorRes = when {
                adapterPosition == 0 -> {
                    // Currently selected track (the first item in the list)
                    R.color.onboarding_cta
                }
                else -> {
                    // Non-first rows are set to white explicitly, because a recycled view may
                    // still carry row 0's highlight colour.
                    android.R.color.white
                }
            }

            binding.tvTrackTitle.setTextColor(ContextCompat.getColor(binding.root.context, textColorRes))
            binding.ivAddToQueue.visibility = View.GONE
            binding.ivDrag.visibility = View.VISIBLE
        }

        init {
            // Replaces the base click listener; tapping the current track at row 0, or a row with
            // no position (NO_POSITION, -1), does nothing.
            binding.root.setOnClickListener {
                if (adapterPosition > 0) {
                    actionListener.onSelectedCurrentTrack(adapterPosition)
                }
            }
        }


    }
}
