/*
 * Lists packages as rows, each holding a horizontal strip of bundles, plus an "offers" row at the
 * top when any package carries bundle offers. `set` diffs old against new packages and rebuilds
 * the flat offers list from every package. It then shifts the diff's positions by one when the
 * offers row is shown. `getItemViewType`, `getItemCount` and `onBindViewHolder` share one rule:
 * with offers present, position 0 is the offers row and package i sits at i+1. Each row holder
 * keeps its own inner adapter across rebinds, and all of them share one listener.
 */
package com.cyrivio.snappdance.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.data.model.PackageUiModel
import com.cyrivio.snappdance.databinding.ItemPackageBinding

class PackagesAdapter(private val actionListener: ActionListener, private val context: Context) :
    RecyclerView.Adapter<PackagesAdapter.BasePackagesItemViewHolder>() {

    /**
     * Packages in display order; `bundleOffers` is rebuilt from these in `set` and has no other
     * writer.
     */
    private val packages = mutableListOf<PackageUiModel>()
    /**
     * Every package's offers, joined in package order. Whether this list is empty alone decides if
     * the offers row exists.
     */
    private val bundleOffers = mutableListOf<BundlesOfferUiModel>()

    fun set(newPackages: List<PackageUiModel>) {
        // The diff covers packages only, so its indices are moved past the offers row.
        val diffUtil = PackagesDiffUtilCallback(packages, newPackages)
        // The callback holds a reference to `packages` itself, so the diff has to finish here,
        // before the list is cleared and refilled.
        val result = DiffUtil.calculateDiff(diffUtil)
        // Read before the offers are rebuilt, so it reflects the rows currently on screen.
        val hadOffersRow = bundleOffers.size > 0
        packages.clear()
        packages.addAll(newPackages)
        bundleOffers.clear()
        for (packageUiModel in packages) {
            bundleOffers.addAll(packageUiModel.bundlesOffers)
        }
        // If the offers row appears or vanishes, every package moves by one, which the
        // package-only diff can't express. For example, with no offers before and some now, old
        // package 0 moves from position 0 to 1, so the whole list is redrawn.
        if (hadOffersRow != bundleOffers.size > 0) return notifyDataSetChanged()
        // With the offers row shown, a package the diff inserts at position 2 is announced at
        // adapter position 3.
        val offset = if (hadOffersRow) 1 else 0
        // The offers row is outside the diff, but its contents may have changed, so it is
        // refreshed whenever it stays.
        if (hadOffersRow) notifyItemChanged(0)
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePackagesItemViewHolder {
        // Turns the raw view type from `getItemViewType` back into the enum; an unknown value
        // falls back to `BUNDLE_OFFERS`.
        val viewHolderType = PackagesItemType.getByValue(viewType)
        return when (viewHolderType) {
            PackagesItemType.BUNDLE_OFFERS -> {
                // Both row kinds inflate the same layout; they differ only in title and inner
                // adapter.
                val layout = DataBindingUtil.inflate<ItemPackageBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_package,
                    parent,
                    false
                )
                BundleOffersViewHolder(layout)
            }
            PackagesItemType.PACKAGE -> {
                val layout = DataBindingUtil.inflate<ItemPackageBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_package,
                    parent,
                    false
                )
                PackageViewHolder(layout)
            }
        }
    }

    // When any offers exist, they occupy an extra row at position 0
    override fun getItemViewType(position: Int): Int {
        return if (bundleOffers.size > 0 && position == 0) PackagesItemType.BUNDLE_OFFERS.raw else PackagesItemType.PACKAGE.raw
    }

    override fun getItemCount(): Int {
        // Three packages plus offers give 4 rows; three packages without offers give 3.
        return if (bundleOffers.size > 0) packages.size + 1 else packages.size
    }

    override fun onBindViewHolder(holder: BasePackagesItemViewHolder, position: Int) {
        if (bundleOffers.size > 0) {
            if (position == 0) {
                // Position 0 got the offers view type here, so this holder overrides the list
                // overload; the base class's empty overloads make the other call do nothing.
                holder.bind(bundleOffers)
            } else {
                // Subtracting one skips the offers row, so position 1 binds `packages[0]`.
                holder.bind(packages[position - 1])
            }
        } else {
            holder.bind(packages[position])
        }
    }

    inner class PackageViewHolder(private val layout: ItemPackageBinding) :
        BasePackagesItemViewHolder(layout.root) {

        init {
            layout.innerRecycler.apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                // Animations are off, so resubmitting bundles on each rebind updates the strip
                // without item animations.
                itemAnimator = null
            }
        }

        override fun bind(packageUiModel: PackageUiModel) {
            layout.tvPackageName.text = packageUiModel.name
            // The inner adapter is created once per holder; a recycled holder keeps it and only
            // receives new bundles.
            if (layout.innerRecycler.adapter == null) {
                layout.innerRecycler.adapter =
                    BundleAdapter(actionListener)
            }
            (layout.innerRecycler.adapter as BundleAdapter).submit(packageUiModel.bundles)
        }
    }

    inner class BundleOffersViewHolder(private val layout: ItemPackageBinding) :
        BasePackagesItemViewHolder(layout.root) {

        init {
            layout.innerRecycler.apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                itemAnimator = null
            }
        }

        override fun bind(bundlesOffer: List<BundlesOfferUiModel>) {
            // The offers row has no package, so its title comes from a string resource.
            layout.tvPackageName.text = context.getString(R.string.offers)
            if (layout.innerRecycler.adapter == null) {
                layout.innerRecycler.adapter = BundleOffersAdapter(actionListener)
            }
            (layout.innerRecycler.adapter as BundleOffersAdapter).submit(bundleOffers)
        }
    }

    /**
     * Both bind overloads default to empty bodies, so each subclass overrides only the one it
     * uses, and `onBindViewHolder` may call either on any holder.
     */
    abstract class BasePackagesItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(packageUiModel: PackageUiModel) {}
        open fun bind(bundlesOffer: List<BundlesOfferUiModel>) {}
    }

    /**
     * This listener is handed to each inner adapter; the outer adapter never calls these methods
     * itself.
     */
    interface ActionListener {
        fun onBundleClicked(bundle: BundleUiModel)
        fun onBundlePreviewLongTap(bundle: BundleUiModel)
        fun onBundlesOfferClicked(bundlesOffer: BundlesOfferUiModel)
        fun onBundlesOfferPreviewLongTap(bundlesOffer: BundlesOfferUiModel)
    }
}
