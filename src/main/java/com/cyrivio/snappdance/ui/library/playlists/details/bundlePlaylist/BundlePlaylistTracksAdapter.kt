/*
 * Lists a bundle playlist's audio items in a RecyclerView and reports taps on them to an
 * ActionListener. submitItems diffs the old list against the new one, swaps the contents of items,
 * then dispatches the changes. Each row shows a localized title and artist or metadata line, and a
 * progress bar while the asset downloads. Text and the add-to-queue icon stay tinted as disabled
 * until the asset is loaded. Taps on a row or its add-to-queue icon are forwarded only for loaded
 * items.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.bundlePlaylist

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.databinding.ItemSubcategoryAudioBinding
import com.cyrivio.snappdance.ui.bundle.BundleItemDiffUtil

class BundlePlaylistTracksAdapter(private val actionListener: ActionListener) :
    RecyclerView.Adapter<BundlePlaylistTracksAdapter.ViewHolder>() {

    // region declarations

    val items = mutableListOf<BundleItem>()

    // endregion

    // region public functions

    fun submitItems(newItems: List<BundleItem>) {
        // The diff is computed before items is cleared, because the callback receives this live
        // list as the old side.
        val diff = DiffUtil.calculateDiff(BundleItemDiffUtil(items, newItems))
        items.clear()
        items.addAll(newItems)
        // Dispatching after the swap means rebinds triggered by the changes read the new items.
        diff.dispatchUpdatesTo(this)
    }

    // endregion

    // region lifecycle & binding

    inner class ViewHolder(private val layout: ItemSubcategoryAudioBinding) : RecyclerView.ViewHolder(layout.root) {

        /**
         * bind never touches these four views, so hiding them once per holder keeps them hidden
         * across reuse.
         */
        init {
            layout.ivPdfDocument.visibility = View.GONE
            layout.ivAudioTrack.visibility = View.GONE
            layout.ivAudioFree.visibility = View.GONE
            layout.tvPreview.visibility = View.GONE

            layout.root.setOnClickListener {
                // Reads the item at click time by position, since holders are reused for other
                // rows; a row being removed has none.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items[adapterPosition]
                if (item.isAssetLoaded) {
                    actionListener.onAudioClicked(item.bundleAsset.assetFileLocalizationKey)
                }
            }

            // Uses the same position guard as the row click; on items that aren't loaded the tap
            // does nothing, and the icon is tinted as disabled by bind.
            layout.ivAddToQueue.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = items[adapterPosition]
                if (item.isAssetLoaded) {
                    actionListener.onAddToQueueClicked(item.bundleAsset.assetFileLocalizationKey)
                }
            }
        }

        fun bind(bundleItem: BundleItem) {
            updateDownloadPercentage(bundleItem)

            val disabledColor = ContextCompat.getColor(itemView.context, R.color.colorDisabled)
            val enabledColor = ContextCompat.getColor(itemView.context, android.R.color.white)
            // One color serves both the text and the add-to-queue tint, so all three look disabled
            // together.
            val textColor = if (bundleItem.isAssetLoaded) enabledColor else disabledColor

            layout.tvAudioTitle.text = LocalizationCache.localization(bundleItem.bundleAsset.nameLocalizationKey)
            // The artist key wins over the metadata key; when both are null the reused row is
            // cleared.
            if (bundleItem.bundleAsset.artistLocalizationKey != null) {
                layout.tvMetadataTags.text = LocalizationCache.localization(bundleItem.bundleAsset.artistLocalizationKey)
            } else if (bundleItem.bundleAsset.metadataLocalizationKey != null) {
                layout.tvMetadataTags.text = LocalizationCache.localization(bundleItem.bundleAsset.metadataLocalizationKey)
            } else {
                layout.tvMetadataTags.text = ""
            }

            layout.tvAudioTitle.setTextColor(textColor)
            layout.tvMetadataTags.setTextColor(textColor)
            // SRC_IN replaces the icon's color while keeping its shape.
            layout.ivAddToQueue.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
        }

        private fun updateDownloadPercentage(bundleItem: BundleItem) {
            val percentage = bundleItem.assetDownloadPercentage

            // The bar shows for any value other than null or 100; for example, 45 shows progress
            // 45. It is hidden explicitly so that a reused row doesn't keep an old bar.
            if (percentage != null && percentage != 100) {
                layout.progressBar.progress = percentage
                layout.progressBar.visibility = View.VISIBLE
            } else {
                layout.progressBar.visibility = View.GONE
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<ItemSubcategoryAudioBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_subcategory_audio,
            parent,
            false
        )

        return ViewHolder(binding)
    }

    // endregion

    // region listeners interface

    interface ActionListener {
        /**
         * Both callbacks receive the item's assetFileLocalizationKey, whatever their parameter
         * names say.
         */
        fun onAudioClicked(audioAssetKey: String)
        fun onAddToQueueClicked(bundleAssetKey: String)
    }

    // endregion
}
