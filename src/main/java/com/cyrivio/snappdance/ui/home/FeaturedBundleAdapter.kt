/*
 * Shows featured bundles as tappable cover images, each with an optional "new" badge. `set`
 * replaces the whole list and redraws every row. `onCreateViewHolder` inflates a data-bound
 * layout, and `onBindViewHolder` hands the model at that position to the holder. A tap on the
 * image reports the model currently at that row to the listener.
 */
package com.cyrivio.snappdance.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.FeaturedBundleUiModel
import com.cyrivio.snappdance.databinding.ItemFeaturedBundleBinding

class FeaturedBundleAdapter(private val actionListener: ActionListener) :
    RecyclerView.Adapter<FeaturedBundleAdapter.ViewHolder>() {

    /**
     * The adapter owns this list and only `set` changes it, so `getItemCount` and bound positions
     * always read the same contents.
     */
    private val featuredBundles = mutableListOf<FeaturedBundleUiModel>()

    fun set(newBundles: List<FeaturedBundleUiModel>) {
        featuredBundles.clear()
        featuredBundles.addAll(newBundles)
        // No diff is computed, so every visible row rebinds, even when most bundles are unchanged.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = DataBindingUtil.inflate<ItemFeaturedBundleBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_featured_bundle,
            parent,
            false
        )
        return ViewHolder(layout)
    }

    override fun getItemCount() = featuredBundles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(featuredBundles[position])
    }

    inner class ViewHolder(private val layout: ItemFeaturedBundleBinding) :
        RecyclerView.ViewHolder(layout.root) {

        init {
            // The listener is attached once per holder and looks up the model at tap time, so a
            // recycled holder reports the bundle it now shows, not the one it was created for.
            layout.ivBundle.setOnClickListener {
                // A row being rebound after a new list has no position, and its tap is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) actionListener.onBundleClicked(featuredBundles[adapterPosition])
            }
        }

        fun bind(featuredBundle: FeaturedBundleUiModel) {
            Glide.with(layout.ivBundle).load(featuredBundle.coverImageFile).into(layout.ivBundle)
            // A null bundle and a false flag both hide the badge, and GONE removes its space from
            // the layout.
            layout.ivNew.visibility =
                if (featuredBundle.bundle?.isNew == true) View.VISIBLE else View.GONE
        }
    }

    interface ActionListener {
        fun onBundleClicked(bundle: FeaturedBundleUiModel)
    }
}
