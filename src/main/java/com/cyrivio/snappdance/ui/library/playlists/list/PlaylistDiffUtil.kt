/*
 * Diffs two playlist lists for DiffUtil, treating equal ids as the same playlist and calling
 * contents unchanged only when track count and name also match.
 */
package com.cyrivio.snappdance.ui.library.playlists.list

import androidx.recyclerview.widget.DiffUtil
import com.cyrivio.snappdance.data.model.BasePlaylist

class PlaylistDiffUtil(
    private val oldList: List<BasePlaylist>,
    private val newList: List<BasePlaylist>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * imagePath is not compared, so a playlist whose only change is its cover gets no rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.id == new.id &&
                old.tracksCount == new.tracksCount &&
                old.name == new.name
    }
}
