/*
 * Tells DiffUtil how two lists of bundle offers differ. Items match only when the models are
 * equal, and a matched pair also needs the same thumbnail file to count as unchanged.
 */
package com.cyrivio.snappdance.ui.home

import androidx.recyclerview.widget.DiffUtil
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel

class BundleOffersDiffUtilCallback(private val oldBundles: List<BundlesOfferUiModel>, private val newBundles: List<BundlesOfferUiModel>) :
        DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is whole-model equality, so any differing field makes DiffUtil treat the offer
        // as removed and re-added.
        return oldBundles[oldItemPosition] == newBundles[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldBundles.size
    }

    override fun getNewListSize(): Int {
        return newBundles.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (!areItemsTheSame(oldItemPosition, newItemPosition)) return false
        val oldBundle = oldBundles[oldItemPosition]
        val newBundle = newBundles[newItemPosition]
        // Only the thumbnail file is compared beyond the identity check.
        return oldBundle.thumbnailImageFile == newBundle.thumbnailImageFile
    }
}
