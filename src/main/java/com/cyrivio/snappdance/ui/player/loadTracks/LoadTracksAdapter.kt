/*
 * Flattens a list of titled track groups into one scrolling list, with a header row for each group
 * followed by one row per track, and passes taps on those rows to the ActionListener. Positions
 * are never stored. getItemViewType, getTrackByPosition, getTracksByPosition and getHeader each
 * walk audioPairs from the start to map a flat position back to a group or a track. They agree
 * with the shown rows only because audioPairs is changed solely through submit, which refreshes
 * every row. Track rows reuse the queue item layout with three icons hidden, and header rows show
 * a load-all button.
 */
package com.cyrivio.snappdance.ui.player.loadTracks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.databinding.ItemQueueBinding
import com.cyrivio.snappdance.databinding.ItemSubcategoryHeaderBinding

/**
 * The adapter only reports clicks to the listener; it never changes its own data in response to a
 * click.
 */
class LoadTracksAdapter(private val actionListener: ActionListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ActionListener {
        fun onClickedAddAllToQueue(audioTracks: List<AudioTrack>)
        fun onClickedAddToQueue(audioTrack: AudioTrack)
    }

    /**
     * These are view type ids; any value other than itemTypeAudio gets a header holder in
     * onCreateViewHolder.
     */
    private val itemTypeHeader = 1
    private val itemTypeAudio = 2

    /**
     * Each pair is a header title and its tracks, in display order. A group with no tracks still
     * takes one header row.
     */
    private val audioPairs = mutableListOf<Pair<String, List<AudioTrack>>>()

    /**
     * Counts rows, a header and then each track of every group, until the count equals position.
     * Example: groups A with 2 tracks and B with 1 give 0 header A, 1 and 2 tracks, 3 header B and
     * 4 track. A position past the end returns the header type.
     */
    override fun getItemViewType(position: Int): Int {

        var i = 0

        audioPairs.forEachIndexed { index, pair ->

            if (i == position) {
                return itemTypeHeader
            }

            i += 1

            pair.second.forEach {

                if (i == position) {
                    return itemTypeAudio
                }

                i += 1
            }

        }

        return itemTypeHeader
    }

    /**
     * Replaces the groups held: the view model posts the whole list so far each time. Every
     * position is recomputed, so the whole list is refreshed.
     */
    fun submit(newAudioPairs: List<Pair<String, List<AudioTrack>>>) {
        audioPairs.clear()
        audioPairs.addAll(newAudioPairs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == itemTypeAudio) {
            val itemBinding: ItemQueueBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_queue,
                parent,
                false
            )
            AudioViewHolder(itemBinding)
        } else {
            val itemBinding: ItemSubcategoryHeaderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_subcategory_header,
                parent,
                false
            )
            HeaderViewHolder(itemBinding)
        }

    }

    override fun getItemCount(): Int {
        // Adds one row per track plus one header row per group, so the example groups A(2) and
        // B(1) give 3 + 2 = 5.
        var count = 0

        audioPairs.forEach {
            count += it.second.size
        }

        return count + audioPairs.size

    }

    /**
     * The cast is chosen by the holder's view type, which came from getItemViewType over the same
     * audioPairs, so it matches the row at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == itemTypeAudio) {

            val audioHolder = holder as AudioViewHolder
            val audioTrack = getTrackByPosition(position)
            audioHolder.bind(audioTrack)

        } else {

            val headerHolder = holder as HeaderViewHolder
            val headerTitle = getHeader(position)
            headerHolder.bind(headerTitle)

        }
    }

    /**
     * Expects the flat position of a header row and jumps a whole group at a time. A track row's
     * position never equals a group start, so it ends in the exception.
     */
    internal fun getTracksByPosition(headerPosition: Int): List<AudioTrack> {

        var i = 0

        audioPairs.forEachIndexed { index, pair ->
            if (i == headerPosition) {
                return pair.second
            }

            // skip the header row and all of its tracks
            i += pair.second.size + 1
        }

        throw IndexOutOfBoundsException("No header at position $headerPosition")
    }

    internal fun getTrackByPosition(audioPosition: Int): AudioTrack {
        // Here i is the flat position of the current group's first track, one past its header.
        // Example with A(2), B(1): position 4 gives 4 - 1 = 3, which is not under 2, so i becomes
        // 4, and 4 - 4 = 0 picks B's first track.
        var i = 1

        audioPairs.forEachIndexed { index, pair ->
            if (pair.second.size > audioPosition - i) {
                return pair.second[audioPosition - i]
            }

            i += pair.second.size + 1
        }

        throw IndexOutOfBoundsException("No track at position $audioPosition")
    }

    /**
     * Uses the same group-by-group walk as getTracksByPosition, but returns the group's title
     * instead of its tracks.
     */
    private fun getHeader(position: Int): String {
        var i = 0

        audioPairs.forEachIndexed { index, pair ->
            if (i == position) {
                return pair.first
            }

            i += pair.second.size + 1
        }

        throw IndexOutOfBoundsException("No header at position $position")
    }

    inner class AudioViewHolder(private val binding: ItemQueueBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ivAddToQueue.setOnClickListener {
                // Looks up the track by the holder's current position at click time, not the track
                // given to bind; a row with no position (NO_POSITION) is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onClickedAddToQueue(getTrackByPosition(adapterPosition))
            }
            // These icons are hidden once, when the holder is created; bind never touches them, so
            // recycled holders keep them hidden.
            binding.ivAddToFavorites.visibility = View.GONE
            binding.ivDrag.visibility = View.GONE
            binding.ivActions.visibility = View.GONE
        }

        fun bind(audio: AudioTrack) {
            binding.tvTrackTitle.text = audio.audioInfo?.title
            binding.tvTrackArtist.text = audio.audioInfo?.artist
        }

    }

    inner class HeaderViewHolder(private val binding: ItemSubcategoryHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The load-all button is made visible at creation and sends the whole group under this
            // header to the listener.
            binding.btnLoadAll.visibility = View.VISIBLE
            binding.btnLoadAll.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onClickedAddAllToQueue(getTracksByPosition(adapterPosition)) }
        }

        fun bind(header: String) {
            binding.tvSubcategoryName.text = header
        }
    }

}
