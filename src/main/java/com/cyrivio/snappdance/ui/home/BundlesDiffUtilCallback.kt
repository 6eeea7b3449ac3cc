/*
 * Tells DiffUtil how two lists of bundles differ. Two items match only when the models are equal,
 * and a matched pair also needs the same thumbnail file to stay unchanged.
 */
package com.cyrivio.snappdance.ui.home

import androidx.recyclerview.widget.DiffUtil
import com.cyrivio.snappdance.data.model.BundleUiModel

class BundlesDiffUtilCallback(private val oldBundles: List<BundleUiModel>, private val newBundles: List<BundleUiModel>) :
        DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching uses the models' equality, so an edited bundle shows up as a removal plus an
        // insertion instead of a change.
        return oldBundles[oldItemPosition] == newBundles[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldBundles.size
    }

    override fun getNewListSize(): Int {
        return newBundles.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Reuses the identity test first, so unmatched pairs never reach the thumbnail comparison.
        if (!areItemsTheSame(oldItemPosition, newItemPosition)) return false
        val oldBundle = oldBundles[oldItemPosition]
        val newBundle = newBundles[newItemPosition]
        return oldBundle.thumbnailImageFile == newBundle.thumbnailImageFile
    }
}
