/*
 * Lists bundle offer items and, while the offer is unpurchased, a footer row that sums their
 * prices and shows the saving. Items come in through set and store prices through update. Either
 * may arrive first, so both reapply prices by copying fields from matching SkuDetails into the
 * items in place and then refresh the whole list. Bundle rows bind one item and report taps to
 * ActionListener as the bundle's objectId, while the footer binds the full list. onBundlePurchased
 * removes the footer row.
 */
package com.cyrivio.snappdance.ui.bundle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BundleOfferItem
import com.cyrivio.snappdance.databinding.ItemBundleOfferBundleBinding
import com.cyrivio.snappdance.databinding.ItemBundleOfferFooterBinding
import com.revenuecat.purchases.priceAmount

class BundleOfferAdapter(context: Context, private var isBundleOfferPurchased: Boolean, val actionListener: ActionListener) : RecyclerView.Adapter<BundleOfferAdapter.BaseBundleOfferItemViewHolder>() {


    /**
     * Public and mutated in place by updateSkuDetailsItems; the footer reads this same list.
     */
    val items = ArrayList<BundleOfferItem>()

    /**
     * Kept after update so that a later set can price its new items without another update call.
     */
    private val skuDetails = ArrayList<SkuDetails>()
    /**
     * When null, every matched item's bundleOfferPrice becomes 0.0, so the footer's saving equals
     * its total.
     */
    private var bundleOfferSkuDetails: SkuDetails? = null

    fun set(newItems: MutableList<BundleOfferItem>) {
        items.clear()
        items.addAll(newItems)
        updateSkuDetailsItems()
        notifyDataSetChanged()
    }

    fun update(bundleOfferSkuDetails: SkuDetails?, skuDetails: List<SkuDetails>) {
        this.skuDetails.clear()
        this.skuDetails.addAll(skuDetails)
        this.bundleOfferSkuDetails = bundleOfferSkuDetails
        updateSkuDetailsItems()
        notifyDataSetChanged()
    }

    /**
     * Matches each sku against androidProductId. Items with no matching SKU keep their earlier
     * price fields, and every matched item gets the same bundleOfferPrice.
     */
    private fun updateSkuDetailsItems() {
        for (skuDetails in skuDetails) {
            for (item in items) {
                if (skuDetails.sku == item.androidProductId) {
                    item.priceString = skuDetails.price
                    item.price =  skuDetails.priceAmount
                    item.priceCurrency = skuDetails.priceCurrencyCode
                    item.bundleOfferPrice = if (bundleOfferSkuDetails != null) bundleOfferSkuDetails!!.priceAmount else 0.0
                }
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position < items.size) {
            return BundleOfferItemType.BUNDLE.raw
        } else {
            return BundleOfferItemType.FOOTER.raw
        }
    }

    /**
     * The footer is one extra row after the items: with 3 items there are 4 rows, and position 3
     * is the footer. Once the offer is purchased, no position reaches items.size, so no footer is
     * created.
     */
    override fun getItemCount() = if (!isBundleOfferPurchased) {
        items.size + 1
    } else {
        items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBundleOfferItemViewHolder {
        return when (BundleOfferItemType.getByValue(viewType)) {
            BundleOfferItemType.BUNDLE -> {
                val layout = DataBindingUtil.inflate<ItemBundleOfferBundleBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_bundle_offer_bundle,
                    parent,
                    false
                )
                BundleViewHolder(layout)
            }
            BundleOfferItemType.FOOTER -> {
                val layout = DataBindingUtil.inflate<ItemBundleOfferFooterBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_bundle_offer_footer,
                    parent,
                    false
                )
                FooterViewHolder(layout)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseBundleOfferItemViewHolder, position: Int) {
        // Calls the bind overload that each holder overrides; the base class leaves the other
        // overload as a no-op.
        if (position < items.size) {
            val item = items[position]
            holder.bind(item)
        } else {
            holder.bind(items)
        }
    }

    override fun onViewRecycled(holder: BaseBundleOfferItemViewHolder) {
        super.onViewRecycled(holder)
    }

    fun onBundlePurchased() {
        // getItemCount then drops the footer row; nothing in the adapter sets the flag back.
        isBundleOfferPurchased = true
        notifyDataSetChanged()
    }

    inner class BundleViewHolder(private val layout: ItemBundleOfferBundleBinding) : BaseBundleOfferItemViewHolder(layout.root) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time so the click follows the row's current
                // position after updates; a row being rebound has none, and its tap is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundleClicked(items[adapterPosition].bundle.objectId)
            }
        }

        override fun bind(bundleOfferItem: BundleOfferItem) {

            // DiskCacheStrategy.NONE keeps thumbnails out of Glide's disk cache, so any load not
            // found in the memory cache goes back to the source.
            Glide.with(layout.ivBundle)
                .load(bundleOfferItem.bundle.thumbnailImageFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(layout.ivBundle)


            layout.tvBundleName.text = bundleOfferItem.title
            if (!bundleOfferItem.isBundlePurchased) {
                layout.tvBundlePrice.text = bundleOfferItem.priceString
            }
        }
    }

    inner class FooterViewHolder(private val layout: ItemBundleOfferFooterBinding) : BaseBundleOfferItemViewHolder(layout.root) {

        override fun bind(bundles: List<BundleOfferItem>) {

            // Sums only unpurchased prices and takes the currency and offer price from the first
            // item. Unpurchased prices of 4.99 and 2.99 give a total of 7.98, and an offer price
            // of 5.99 leaves a saving of 1.99.
            var total = 0.0
            for (bundleItem in bundles) {
                if (!bundleItem.isBundlePurchased) {
                    total += bundleItem.price
                }
            }
            layout.tvTotalValue.text = String.format("%.2f %s", total, bundles[0].priceCurrency)

            val youSave = total - bundles[0].bundleOfferPrice
            layout.tvYouSaveValue.text = String.format("%.2f %s", youSave, bundles[0].priceCurrency)
        }
    }


    abstract class BaseBundleOfferItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(bundleOfferItem: BundleOfferItem) {}
        open fun bind(bundles: List<BundleOfferItem>) {}
    }


    interface ActionListener {
        fun onBundleClicked(bundleId: String)
    }
}
