/*
 * Tells RecyclerView's DiffUtil how two snapshots of BundleItem lists differ, so only changed rows
 * are redrawn. Two items count as the same item when BundleItem equality holds. Equal content also
 * needs an equal download percentage. For video items whose percentage moved, the new percentage
 * is handed back as a partial-update payload.
 */
package com.cyrivio.snappdance.ui.bundle

import androidx.recyclerview.widget.DiffUtil

import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.enums.BundleItemType

class BundleItemDiffUtil(
    private val oldList: List<BundleItem>,
    private val newList: List<BundleItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition] == newList[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].assetDownloadPercentage == newList[newItemPosition].assetDownloadPercentage
                && areItemsTheSame(oldItemPosition, newItemPosition)
    }

    /**
     * A non-null payload lets the row update just its progress: a VIDEO item going from 40 to 55
     * returns 55. Every other case returns null, which DiffUtil treats as a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        if (!areItemsTheSame(oldItemPosition, newItemPosition)) {
            return null
        } else {
            val oldBundleItem = oldList[oldItemPosition]
            val newBundleItem = newList[newItemPosition]
            if (oldBundleItem.itemType == BundleItemType.VIDEO && newBundleItem.itemType == BundleItemType.VIDEO) {
                if (oldBundleItem.assetDownloadPercentage != newBundleItem.assetDownloadPercentage) {
                    return newBundleItem.assetDownloadPercentage
                }
            }
            return null
        }
    }
}
