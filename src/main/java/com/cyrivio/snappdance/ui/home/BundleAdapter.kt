/*
 * Displays bundles as square thumbnail items sized so three fit across the display. submit diffs
 * the incoming list against the held one, swaps the contents and dispatches the changes. Each bind
 * reads the adapter's current count and the holder's position to size the item and set its
 * margins. Taps and long taps go to the PackagesAdapter.ActionListener with whichever bundle sits
 * at the holder's position at that moment.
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
import com.cyrivio.snappdance.data.model.BundleUiModel
import com.cyrivio.snappdance.databinding.ItemBundleBinding
import com.cyrivio.snappdance.utils.DisplayUtils

class BundleAdapter(private val actionListener: PackagesAdapter.ActionListener) : RecyclerView.Adapter<BundleAdapter.ViewHolder>() {

    /**
     * Only submit replaces the contents of this list, and both bind and the click listeners index
     * into it.
     */
    private val bundles = mutableListOf<BundleUiModel>()
    fun submit(newBundles: List<BundleUiModel>) {
        val oldCount = bundles.size
        val diffUtilsCallback = BundlesDiffUtilCallback(
                oldBundles = bundles,
                newBundles = newBundles
        )
        // The callback holds this same list object as its old list, so the diff must be calculated
        // before the list is cleared below.
        val diffUtilResult = DiffUtil.calculateDiff(diffUtilsCallback)
        bundles.clear()
        bundles.addAll(newBundles)
        // Dispatched after the list holds the new items, so getItemCount already matches the new
        // size when the notifications arrive.
        diffUtilResult.dispatchUpdatesTo(this)
        // Widths follow the count and the end margin the last position, so a new count rebinds all.
        if (oldCount != bundles.size) notifyItemRangeChanged(0, bundles.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_bundle, parent, false))
    }

    override fun getItemCount(): Int = bundles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(bundles[position])
    }

    inner class ViewHolder(private val layout: ItemBundleBinding) : RecyclerView.ViewHolder(layout.root) {
        init {
            // Listeners are set once per holder and look up the item at click time, so a recycled
            // holder always reports its current bundle. A row being removed or rebound has no
            // position, and its taps are dropped.
            layout.ivBundle.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundleClicked(bundles[adapterPosition])
            }
            layout.ivBundle.setOnLongClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundlePreviewLongTap(bundles[adapterPosition])
                true
            }
        }

        fun bind(bundle: BundleUiModel) {
            // Sizing runs on every bind because a recycled holder may land at another position, or
            // the list may have changed size.
            updateWidth()

            Glide.with(layout.ivBundle)
                    .load(bundle.thumbnailImageFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(layout.ivBundle)

            // Both states are set so a recycled holder never keeps the badge from its previous
            // bundle.
            layout.ivNew.visibility = if (bundle.isNew) View.VISIBLE else View.GONE
            layout.tvBundleName.text = bundle.name
        }

        // Sizes the item so three fit across the screen, with wider outer margins on the first and last items
        private fun updateWidth() {
            val paddingPx: Int =
                    if (itemCount <= 3) DisplayUtils.dpToPx(layout.root.context, 60) else DisplayUtils.dpToPx(layout.root.context, 70)
            // Example: if getDisplayWidth returns 1080 and 60 dp converts to 180, itemWidth is
            // (1080 - 180) / 3 = 300; integer division drops any remainder.
            val itemWidth = (DisplayUtils.getDisplayWidth(layout.root.context) - paddingPx) / 3

            val layoutParams = ConstraintLayout.LayoutParams(itemWidth, itemWidth)
            val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the first item gets 20 dp at its start. Every other item gets 10 dp, which
            // becomes the gap to its neighbour.
            marginLayoutParams.marginStart = if (adapterPosition == 0) DisplayUtils.dpToPx(layout.root.context, 20) else DisplayUtils.dpToPx(
                    layout.root.context,
                    10
            )
            marginLayoutParams.marginEnd = if (adapterPosition == itemCount - 1) DisplayUtils.dpToPx(layout.root.context, 20) else 0

            layout.ivBundle.layoutParams = layoutParams
            layout.root.layoutParams = marginLayoutParams

        }
    }
}
