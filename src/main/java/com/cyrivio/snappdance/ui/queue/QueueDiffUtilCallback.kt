/*
 * Tells DiffUtil how two track lists differ, matching tracks by file path. Contents count as equal
 * whenever the paths match, so a track whose artist or title changed under the same path is not
 * redrawn by the diff.
 */
package com.cyrivio.snappdance.ui.queue

import androidx.recyclerview.widget.DiffUtil
import com.cyrivio.snappdance.data.model.AudioTrack

class QueueDiffUtilCallback(private val oldList: List<AudioTrack>, private val newList: List<AudioTrack>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].filepath == newList[newItemPosition].filepath
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }
}
