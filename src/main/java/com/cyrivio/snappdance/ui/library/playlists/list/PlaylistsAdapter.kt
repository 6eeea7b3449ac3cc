/*
 * Lists playlists in rows inflated from item_playlist, backed by the adapter's own mutable list.
 * submitList diffs the current list against the new one with PlaylistDiffUtil, replaces the
 * contents and then dispatches the minimal row changes. bind shows a badge for BundlePlaylist, the
 * title, the track count and a cover loaded by Glide when an image path exists. Row taps report
 * the playlist at the row's current position to the listener.
 */
package com.cyrivio.snappdance.ui.library.playlists.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.databinding.ItemPlaylistBinding

class PlaylistsAdapter(
    private val actionListener: ActionListener
) : RecyclerView.Adapter<PlaylistsAdapter.ViewHolder>() {

    private val playlists = mutableListOf<BasePlaylist>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemPlaylistBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_playlist, parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = playlists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(playlists[position])

    inner class ViewHolder(private val binding: ItemPlaylistBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at click time, so a row that moved after binding still
                // reports its current playlist; a row being removed has none.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onClickedPlaylist(playlists[adapterPosition])
            }
        }

        fun bind(basePlaylist: BasePlaylist) {
            binding.apply {
                // Only BundlePlaylist instances show the badge; every other BasePlaylist subtype
                // hides it.
                ivPlaylistFree.visibility =
                    if (basePlaylist is BundlePlaylist) View.VISIBLE else View.GONE
                tvPlaylistTitle.text = basePlaylist.name
                tvTracksCount.text = "${basePlaylist.tracksCount} tracks"
                if (basePlaylist.imagePath == null) {
                    ivPlaylistCoverPlaceholder.visibility = View.VISIBLE
                } else {
                    // The layout's background is cleared before Glide draws the cover into the
                    // view.
                    ivPlaylistCover.background = null
                    ivPlaylistCoverPlaceholder.visibility = View.GONE
                    // Glide.with(binding.root) ties the load to that view's lifecycle. Loading
                    // into the same ImageView cancels any earlier request for it, so a recycled
                    // row does not receive a stale cover.
                    Glide.with(binding.root)
                        .load(basePlaylist.imagePath)
                        .into(binding.ivPlaylistCover)
                }
            }
        }
    }

    fun submitList(newItems: List<BasePlaylist>) {
        // The diff has to be computed before clear, because PlaylistDiffUtil holds this same list
        // rather than a copy. For example, old [A, B] and new [B, C] yield "remove A, insert C";
        // clearing first would instead yield "insert B, C".
        val diffResult = DiffUtil.calculateDiff(PlaylistDiffUtil(playlists, newItems))
        playlists.clear()
        playlists.addAll(newItems)
        // Dispatching after the list is replaced makes getItemCount already report the new size
        // when RecyclerView applies the changes.
        diffResult.dispatchUpdatesTo(this)
    }

    interface ActionListener {
        fun onClickedPlaylist(playlist: BasePlaylist)
    }
}
