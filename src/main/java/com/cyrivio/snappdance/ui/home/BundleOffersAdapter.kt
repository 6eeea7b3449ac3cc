/*
 * Displays bundle offers as square thumbnail items in the same item layout used for bundles, sized
 * so three fit across the display. submit computes a diff between the held offers and the new
 * list, replaces the contents and dispatches the changes. The holder then sizes itself from the
 * adapter's current count and its own position on every bind. Taps and long taps report the offer
 * at the holder's current position to the PackagesAdapter.ActionListener.
 */
package com.cyrivio.snappdance.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel
import com.cyrivio.snappdance.databinding.ItemBundleBinding
import com.cyrivio.snappdance.utils.DisplayUtils

class BundleOffersAdapter(private val actionListener: PackagesAdapter.ActionListener) : RecyclerView.Adapter<BundleOffersAdapter.ViewHolder>() {

    /**
     * Holds the shown offers. It changes only in submit and is read by bind and by both click
     * listeners.
     */
    private val bundleOffers = mutableListOf<BundlesOfferUiModel>()
    fun submit(newBundleOffers: List<BundlesOfferUiModel>) {
        val oldCount = bundleOffers.size
        val diffUtilsCallback =
                BundleOffersDiffUtilCallback(
                        oldBundles = bundleOffers,
                        newBundles = newBundleOffers
                )
        // The callback reads this same list as its old list, so calculateDiff has to finish before
        // the clear on the next line.
        val diffUtilResult = DiffUtil.calculateDiff(diffUtilsCallback)
        bundleOffers.clear()
        bundleOffers.addAll(newBundleOffers)
        // Runs after addAll so the adapter's count already reflects the new offers when DiffUtil
        // notifies insertions and removals.
        diffUtilResult.dispatchUpdatesTo(this)
        // Widths follow the count and the end margin the last position, so a new count rebinds all.
        if (oldCount != bundleOffers.size) notifyItemRangeChanged(0, bundleOffers.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_bundle, parent, false))
    }

    override fun getItemCount(): Int = bundleOffers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(bundleOffers[position])
    }

    inner class ViewHolder(private val layout: ItemBundleBinding) : RecyclerView.ViewHolder(layout.root) {
        init {
            // The offer is looked up at tap time, so a recycled holder reports the offer it
            // currently shows. A row being removed or rebound has no position, and its taps are
            // dropped.
            layout.ivBundle.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundlesOfferClicked(bundleOffers[adapterPosition])
            }
            layout.ivBundle.setOnLongClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundlesOfferPreviewLongTap(bundleOffers[adapterPosition])
                true
            }
        }

        fun bind(bundle: BundlesOfferUiModel) {
            // Recomputed on each bind, since the item count and this holder's position can both
            // differ from the last time it was bound.
            updateWidth()

            Glide.with(layout.ivBundle)
                    .load(bundle.thumbnailImageFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(layout.ivBundle)

            // The badge is set explicitly in both cases, so a reused holder drops any badge left
            // from an earlier offer.
            layout.ivNew.visibility = if (bundle.isNew) View.VISIBLE else View.GONE
            layout.tvBundleName.text = bundle.name
        }

        // Sizes the item so three fit across the screen, with wider outer margins on the first and last items
        private fun updateWidth() {
            // A list of three or fewer reserves 60 dp instead of 70 dp, so its items come out
            // slightly wider.
            val paddingPx: Int =
                    if (itemCount <= 3) DisplayUtils.dpToPx(layout.root.context, 60) else DisplayUtils.dpToPx(layout.root.context, 70)
            // Example: with a display width of 720 and 70 dp converting to 140, each item is (720
            // - 140) / 3 = 193 px, with the remainder of 1 dropped.
            val itemWidth = (DisplayUtils.getDisplayWidth(layout.root.context) - paddingPx) / 3

            val layoutParams = ConstraintLayout.LayoutParams(itemWidth, itemWidth)
            val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            marginLayoutParams.marginStart = if (adapterPosition == 0) DisplayUtils.dpToPx(layout.root.context, 20) else DisplayUtils.dpToPx(
                    layout.root.context,
                    10
            )
            // Only the last position gets a 20 dp end margin; the rest get none and rely on the
            // next item's 10 dp start margin.
            marginLayoutParams.marginEnd = if (adapterPosition == itemCount - 1) DisplayUtils.dpToPx(layout.root.context, 20) else 0

            layout.ivBundle.layoutParams = layoutParams
            layout.root.layoutParams = marginLayoutParams

        }
    }
}
