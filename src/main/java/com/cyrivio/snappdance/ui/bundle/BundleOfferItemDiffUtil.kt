/*
 * Lets DiffUtil compare two lists of BundleOfferItem using equals for both identity and content.
 * Because of this, an item whose fields change counts as a removal plus an insertion, not as an
 * in-place update.
 */
package com.cyrivio.snappdance.ui.bundle

import androidx.recyclerview.widget.DiffUtil

import com.cyrivio.snappdance.data.model.BundleOfferItem

class BundleOfferItemDiffUtil(
    private val oldList: List<BundleOfferItem>,
    private val newList: List<BundleOfferItem>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // This is reached only for items that are already equal, so it always returns true.
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // A null payload makes RecyclerView rebind the whole row.
        return null
    }
}
