/*
 * Tells DiffUtil how two package lists differ. Items match when the package objects are equal. A
 * matched pair counts as unchanged only if the bundles at each index keep the same thumbnail file.
 * `PackagesAdapter.set` runs it and shifts its positions past the offers row.
 */
package com.cyrivio.snappdance.ui.home

import androidx.recyclerview.widget.DiffUtil
import com.cyrivio.snappdance.data.model.PackageUiModel

class PackagesDiffUtilCallback(
    private val oldPackages: List<PackageUiModel>,
    private val newPackages: List<PackageUiModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldPackages.size

    override fun getNewListSize() = newPackages.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPackages[oldItemPosition] == newPackages[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (areItemsTheSame(oldItemPosition, newItemPosition)) {
            val oldPackage = oldPackages[oldItemPosition]
            val newPackage = newPackages[newItemPosition]
            // Bundles are compared by index: with old thumbnails [a, b] and new [a, c], index 1
            // differs, so the row rebinds.
            for (i in oldPackage.bundles.indices) {
                if (oldPackage.bundles[i].thumbnailImageFile != newPackage.bundles[i].thumbnailImageFile) return false
            }
            return true
        }
        return false
    }
}
