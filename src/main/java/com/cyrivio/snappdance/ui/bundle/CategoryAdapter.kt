/*
 * Shows a bundle's items (videos, audio tracks, text guides and section headers) in a
 * RecyclerView, with one ExoPlayer shared by every video row. Taps are passed to an
 * ActionListener, and the host screen reports results back through methods such as
 * onVideoUrlLoaded, addPlayerView and onCurrentTrackPreviewKeyUpdate. Those methods become
 * notifyItemChanged calls with typed payloads, which the payload-aware onBindViewHolder sends to
 * holder methods. The shared state is the items list, the purchase flag, and two row positions
 * that track the playing video and the last toggled track preview. When a video ends, the player
 * listener finds the next playable video row and makes it start on its own.
 */
package com.cyrivio.snappdance.ui.bundle

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.enums.BundleItemType
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.databinding.ItemSubcategoryAudioBinding
import com.cyrivio.snappdance.databinding.ItemSubcategoryHeaderBinding
import com.cyrivio.snappdance.databinding.ItemSubcategoryTextBinding
import com.cyrivio.snappdance.databinding.ItemSubcategoryVideoBinding
import com.cyrivio.snappdance.utils.AudioUtils
import com.cyrivio.snappdance.utils.FileUtils
import com.cyrivio.snappdance.utils.TrackPreviewPlayer
import com.cyrivio.snappdance.utils.extensions.setFullScreenClickListener
import java.io.File

/**
 * While isBundlePurchased is false, only demo assets can be played or opened. The context is used
 * only at construction, to build the player and the data source factory.
 */
class CategoryAdapter(context: Context, internal var isBundlePurchased: Boolean,
                      val actionListener: ActionListener) : RecyclerView.Adapter<CategoryAdapter.BaseBundleItemViewHolder>() {

    /**
     * Holds the adapter position of the track row whose preview was last started, and stays
     * NO_POSITION (-1) until the first one. onCurrentTrackPreviewKeyUpdate rebinds this row when
     * the preview key becomes null.
     */
    internal var currentTrackPreviewPosition = RecyclerView.NO_POSITION
    /**
     * Holds the row that currently has the shared player. playNextVideo scans from the position
     * after it, stopVideoPlayback and addPlayerView send updates to it, and stopVideoPlayback sets
     * it back to NO_POSITION.
     */
    private var currentVideoPlayingPosition = RecyclerView.NO_POSITION
    /**
     * Every holder reads its item from here by adapterPosition. Replace the contents only through
     * submitItems, so that the DiffUtil notifications match the list.
     */
    internal val items = mutableListOf<BundleItem>()

    /**
     * Holders attach this single player to their PlayerView when they start playing, and
     * stopPlayback detaches it. Only the row that starts playback last keeps it on screen.
     */
    private val player: SimpleExoPlayer

    init {
        player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context)).build()
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // Reaching STATE_ENDED triggers autoplay of the next allowed video. Other state
                // changes are ignored.
                if (playbackState == Player.STATE_ENDED) playNextVideo()
            }
        })
    }

    /**
     * Shared by both buildMediaSource overloads, so local files and stream URLs are read through
     * the same factory.
     */
    private val dataSourceFactory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.cyrivio.snappdance"))

    private fun playNextVideo() {
        // Next playable video after the one that just finished
        var nextVideoPosition = RecyclerView.NO_POSITION
        // Example: items [header, demo video, track, locked video, demo video], not purchased,
        // current = 1. The scan checks 2 (a track), then 3 (locked), then picks 4. When the
        // current position is NO_POSITION (-1), the scan starts at 0.
        for (position in currentVideoPlayingPosition + 1 until items.size) {
            val item = items[position]
            if (item.itemType == BundleItemType.VIDEO && (isBundlePurchased || item.bundleAsset.isDemo)) {
                nextVideoPosition = position
                break
            }
        }
        // With no later playable video, nothing happens and the finished video stays in its ended
        // state.
        if (nextVideoPosition == RecyclerView.NO_POSITION) return
        // The Boolean payload reaches VideoHolder.playNextVideo, which clicks that row from code.
        notifyItemChanged(nextVideoPosition, true)
    }

    override fun getItemViewType(position: Int): Int {
        // The enum's raw value is the view type, and onCreateViewHolder maps it back with
        // getByValue.
        return items[position].itemType.raw
    }

    override fun getItemCount() = items.size

    /**
     * Any type other than VIDEO, TRACK or GUIDE is inflated as a header row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (BundleItemType.getByValue(viewType)) {
            BundleItemType.VIDEO -> VideoHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    R.layout.item_subcategory_video, parent, false))
            BundleItemType.TRACK -> AudioHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    R.layout.item_subcategory_audio, parent, false))
            BundleItemType.GUIDE -> TextHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    R.layout.item_subcategory_text, parent, false))
            else -> HeaderHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    R.layout.item_subcategory_header, parent, false))
        }

    override fun onBindViewHolder(holder: BaseBundleItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The payload type selects the partial update: a String is a stream URL, an Int means download
     * progress, a Boolean means autoplay of the next video, and a PlayerView is reparented into
     * the row. A Unit, sent to track rows only, rebinds the row in full. Only payloads[0] is read,
     * and every other non-empty payload is assumed to target a VideoHolder.
     */
    override fun onBindViewHolder(holder: BaseBundleItemViewHolder, position: Int,
                                  payloads: MutableList<Any>) {
        // An empty payload list comes from a plain notifyItemChanged or notifyDataSetChanged and
        // needs a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val payload = payloads[0]
            if (payload is String) {
                (holder as VideoHolder).onVideoUrlLoaded(payload)
            } else if (payload is Int) {
                (holder as VideoHolder).updateDownloadPercentage()
            } else if (payload is Boolean) {
                (holder as VideoHolder).playNextVideo()
            } else if (payload is PlayerView) {
                (holder as VideoHolder).addPlayerView(payload)
            } else if (payload is Unit) {
                onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * A recycled video row detaches the shared player from its view and shows its thumbnail again.
     * The player itself is not stopped here.
     */
    override fun onViewRecycled(holder: BaseBundleItemViewHolder) {
        if (holder is VideoHolder) {
            holder.stopPlayback()
        }
        super.onViewRecycled(holder)
    }

    /**
     * A non-null key rebinds every track row with a Unit payload, so each row compares its own
     * preview key with TrackPreviewPlayer.playingPreviewKey and picks play or pause. A null key
     * rebinds only the last toggled row, and only when a position has been recorded.
     */
    fun onCurrentTrackPreviewKeyUpdate(previewKey: String?) {
        if (previewKey != null) {
            items.forEachIndexed { index, item ->
                if (item.itemType == BundleItemType.TRACK) {
                    LocalizationCache.localization(
                        item.bundleAsset.assetFilePreviewLocalizationKey)
                    notifyItemChanged(index, Unit)
                }
            }
        } else if (currentTrackPreviewPosition >= 0) {
            notifyItemChanged(currentTrackPreviewPosition, Unit)
        }
    }

    /**
     * The listeners are set once and read items[adapterPosition] at tap time, so they follow
     * whichever item the row is bound to now.
     */
    inner class AudioHolder(private val layout: ItemSubcategoryAudioBinding) :
        BaseBundleItemViewHolder(layout.root) {
        init {
            // A row that is being replaced has no position, and its taps are dropped.
            layout.root.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Taps on locked, non-demo tracks are ignored.
                if (items[adapterPosition].bundleAsset.isDemo || isBundlePurchased) {
                    actionListener.onAudioClicked(items[adapterPosition].bundleAsset.assetFileLocalizationKey)
                }
            }

            layout.ivAudioTrack.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val previewKey = LocalizationCache.localization(items[adapterPosition].bundleAsset.assetFilePreviewLocalizationKey)
                // Previews are offered only before purchase and only when the preview key
                // resolves.
                if (previewKey != null && !isBundlePurchased) {
                    // The row that held the preview before is rebound first, to reset its icon.
                    // The listener then starts the new preview, this row's icon is set from the
                    // shared preview state, and finally this position is recorded.
                    notifyItemChanged(currentTrackPreviewPosition)
                    actionListener.onAudioPreviewClicked(previewKey)
                    togglePreviewIcon()
                    currentTrackPreviewPosition = adapterPosition
                }
            }

            layout.ivPdfDocument.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // A track with no linked asset gives a null key. The tap then does nothing
                // whenever localization returns null.
                val docKey = items[adapterPosition].bundleAsset.linkedBundleAsset?.assetFileLocalizationKey
                val docPath = LocalizationCache.localization(docKey)
                if (docPath != null) {
                    actionListener.onPdfClicked(docPath)
                }
            }

            layout.ivAddToQueue.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onAddToQueueClicked(items[adapterPosition].bundleAsset.assetFileLocalizationKey)
            }
        }

        /**
         * Shows pause whenever any preview is playing, not only this track's. bind is the one that
         * compares the exact key.
         */
        internal fun togglePreviewIcon() {
            if (TrackPreviewPlayer.playingPreviewKey.value != null)
                layout.ivAudioTrack.setImageResource(R.drawable.ic_pause_preview)
            else
                layout.ivAudioTrack.setImageResource(R.drawable.ic_play_preview)
        }

        override fun bind(bundleItem: BundleItem) {
            updateDownloadPercentage(bundleItem)
            val white = ContextCompat.getColor(itemView.context, android.R.color.white)
            // The text is white only when the asset is loaded and the item is purchased or a demo.
            // Example: a demo track not yet downloaded stays in the disabled color.
            var color = ContextCompat.getColor(itemView.context, R.color.colorDisabled)
            if (bundleItem.isBundlePurchased || bundleItem.bundleAsset.isDemo) {
                if (bundleItem.isAssetLoaded) color = white
            }
            layout.tvAudioTitle.text = LocalizationCache.localization(bundleItem.bundleAsset.nameLocalizationKey)
            // The artist is used first and the metadata second. When both keys are null, the text
            // view keeps whatever the last bind put there.
            if (bundleItem.bundleAsset.artistLocalizationKey != null) {
                layout.tvMetadataTags.text =
                    LocalizationCache.localization(bundleItem.bundleAsset.artistLocalizationKey)
            } else {
                if (bundleItem.bundleAsset.metadataLocalizationKey != null)
                    layout.tvMetadataTags.text =
                        LocalizationCache.localization(bundleItem.bundleAsset.metadataLocalizationKey)
            }

            layout.ivPdfDocument.visibility =
                if (bundleItem.bundleAsset.linkedBundleAsset != null) View.VISIBLE else View.GONE

            layout.tvAudioTitle.setTextColor(color)
            layout.tvMetadataTags.setTextColor(color)
            layout.ivPdfDocument.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            layout.ivAddToQueue.setColorFilter(color, PorterDuff.Mode.SRC_IN)

            // Once purchased, the row shows the plain track icon with no free badge or preview
            // label, and the preview logic below is skipped.
            if (isBundlePurchased) {
                layout.ivAudioTrack.setImageResource(R.drawable.ic_audio_track)
                layout.ivAudioFree.visibility = View.GONE
                layout.tvPreview.visibility = View.GONE
                return
            }

            val previewKey = LocalizationCache.localization(
                bundleItem.bundleAsset.assetFilePreviewLocalizationKey)
            // Only non-demo tracks with a resolvable preview get the preview button. It shows
            // pause only when this exact key is the one playing, and its tint is always white,
            // even on a disabled row.
            if (previewKey != null && !bundleItem.bundleAsset.isDemo) {
                layout.ivAudioTrack.setImageResource(R.drawable.ic_play_preview)
                if (previewKey == TrackPreviewPlayer.playingPreviewKey.value)
                    layout.ivAudioTrack.setImageResource(R.drawable.ic_pause_preview)
                else
                    layout.ivAudioTrack.setImageResource(R.drawable.ic_play_preview)
                layout.ivAudioTrack.setColorFilter(white, PorterDuff.Mode.SRC_IN)
                layout.tvPreview.visibility = View.VISIBLE
            } else {
                layout.ivAudioTrack.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                layout.tvPreview.visibility = View.GONE
            }

            if (bundleItem.bundleAsset.isDemo)
                layout.ivAudioFree.visibility = View.VISIBLE
            else
                layout.ivAudioFree.visibility = View.GONE
        }

        private fun updateDownloadPercentage(bundleItem: BundleItem) {
            val downloadPercentage = bundleItem.assetDownloadPercentage
            // The bar shows values 0 to 99 and hides at null or 100. Example: 42 shows the bar at
            // 42.
            if (downloadPercentage != null && downloadPercentage != 100) {
                layout.progressBar.progress = downloadPercentage
                layout.progressBar.visibility = View.VISIBLE
            } else {
                layout.progressBar.visibility = View.GONE
            }
        }
    }

    inner class VideoHolder(internal val layout: ItemSubcategoryVideoBinding) :
        BaseBundleItemViewHolder(layout.root) {
        init {
            // The row's own PlayerView is given to the listener for full screen.
            layout.exoPlayerView.setFullScreenClickListener {
                actionListener.onClickedFullScreen(layout.exoPlayerView)
            }
        }

        /**
         * Holds the last thumbnail that decoded, so stopPlayback can restore it. It is only
         * overwritten on a successful decode, so a recycled row with no thumbnail file keeps the
         * previous one.
         */
        private var videoThumbnail: Drawable? = null

        override fun bind(bundleItem: BundleItem) {
            // Locked rows are drawn at 0.3 alpha and their download toggle is hidden.
            itemView.alpha = if (isBundlePurchased || bundleItem.bundleAsset.isDemo) 1f else 0.3f
            if (isBundlePurchased || bundleItem.bundleAsset.isDemo) {
                layout.ivToggleDownload.visibility = View.VISIBLE
            } else {
                layout.ivToggleDownload.visibility = View.GONE
            }
            layout.ivToggleDownload.setImageResource(
                if (bundleItem.isAssetLoaded) R.drawable.ic_delete_video else R.drawable.ic_download_video)

            // This listener captures the item from this bind. Removing a download clears assetFile
            // and the percentage on that shared model before telling the listener, so the next
            // bind shows the download icon.
            layout.ivToggleDownload.setOnClickListener {
                if (bundleItem.isAssetLoaded) {
                    bundleItem.bundleAsset.assetFile = null
                    bundleItem.assetDownloadPercentage = null
                    layout.ivToggleDownload.setImageResource(R.drawable.ic_download_video)
                    actionListener.onVideoRemoveDownloadClicked(bundleItem.bundleAsset.assetFileLocalizationKey)
                } else {
                    actionListener.onVideoDownloadClicked(
                        bundleItem.bundleAsset.assetFileLocalizationKey, bundleItem.bundleCategory)
                }
            }

            setThumbnail(bundleItem)
            setVideoDetails(bundleItem)
            // Each full bind resets the row to its thumbnail state. This is how the rebind in
            // stopVideoPlayback takes the player away from the row that was playing before.
            stopPlayback()
            updateDownloadPercentage()
            layout.ivStartVideo.setOnClickListener {
                onVideoClicked(bundleItem, false)
            }
            layout.ivVideoFree.visibility =
                if (bundleItem.bundleAsset.isDemo && !isBundlePurchased) View.VISIBLE else View.GONE
        }

        internal fun onVideoClicked(bundleItem: BundleItem, clickedProgrammatically: Boolean) {
            // Locked items ignore the click. stopVideoPlayback then stops the player and rebinds
            // the previous row before this row takes the player.
            if (!isBundlePurchased && !bundleItem.bundleAsset.isDemo) return
            stopVideoPlayback()

            if (bundleItem.bundleAsset.assetFile != null) {
                playLoadedFile(bundleItem, clickedProgrammatically)
            } else {
                // Without a local file, the listener finds a stream URL and returns it through
                // onVideoUrlLoaded(position, url). clickedProgrammatically is passed on as
                // shouldScroll.
                actionListener.onStreamVideoClicked(adapterPosition,
                    bundleItem.bundleAsset.assetFileLocalizationKey, clickedProgrammatically)
            }
        }

        private fun playLoadedFile(bundleItem: BundleItem, clickedProgrammatically: Boolean) {
            layout.ivVideoPreview.visibility = View.GONE
            layout.ivStartVideo.visibility = View.GONE
            layout.exoPlayerView.visibility = View.VISIBLE
            layout.exoPlayerView.player = player
            player.playWhenReady = true
            // Both flags set to true reset the playback position and the player state, so a local
            // file always starts from the beginning.
            player.prepare(buildMediaSource(bundleItem.bundleAsset.assetFile!!), true, true)
            // The position is recorded so that the ended listener and addPlayerView can find this
            // row.
            currentVideoPlayingPosition = adapterPosition
            actionListener.onVideoPlaybackStarted(currentVideoPlayingPosition, clickedProgrammatically,
                bundleItem.bundleAsset, layout.exoPlayerView)
        }

        /**
         * Local files are opened through a file Uri, and the overload below parses a stream URL
         * instead.
         */
        private fun buildMediaSource(videoFile: File): MediaSource {
            return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.fromFile(videoFile))
        }

        private fun buildMediaSource(videoUrl: String): MediaSource {
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        }

        private fun setVideoDetails(bundleItem: BundleItem) {
            layout.tvVideoTitle.text = bundleItem.title
            // The duration is cut to an Int before AudioUtils formats it.
            layout.tvVideoDuration.text = AudioUtils.getDurationFormatted(
                bundleItem.bundleAsset.videoDuration.toInt())
        }

        private fun setThumbnail(bundleItem: BundleItem) {
            // If the item has no thumbnail file, or decoding fails, the earlier thumbnail stays on
            // screen.
            val thumb = Drawable.createFromPath(bundleItem.bundleAsset.videoThumbnailFile?.absolutePath)
            if (thumb != null) {
                videoThumbnail = thumb
                layout.ivVideoPreview.setImageDrawable(videoThumbnail)
            }
        }

        private fun showThumbnail() {
            layout.ivVideoPreview.visibility = View.VISIBLE
        }

        /**
         * This handles three states: no download, a download in progress, and a download complete.
         * Example: at 100 with no assetFile but a resolvable key, the cached file is attached, so
         * the next click plays it locally.
         */
        fun updateDownloadPercentage() {
            val bundleItem = items[adapterPosition]
            if (bundleItem.assetDownloadPercentage == null) {
                layout.progressBar.visibility = View.GONE
            } else if (bundleItem.assetDownloadPercentage != 100) {
                layout.progressBar.progress = bundleItem.assetDownloadPercentage!!
                layout.progressBar.visibility = View.VISIBLE
            } else {
                if (bundleItem.bundleAsset.assetFile == null) {
                    val downloadKey = LocalizationCache.localization(bundleItem.bundleAsset.assetFileLocalizationKey)
                    if (downloadKey != null) {
                        bundleItem.bundleAsset.assetFile = FileUtils.getCachedVideo(layout.root.context, downloadKey)
                    }
                }
                layout.progressBar.visibility = View.GONE
                // A completed download switches the toggle to the delete icon.
                layout.ivToggleDownload.setImageResource(R.drawable.ic_delete_video)
            }
        }

        /**
         * Only detaches and hides the player view. Playback itself is stopped in
         * stopVideoPlayback.
         */
        fun stopPlayback() {
            layout.exoPlayerView.player = null
            layout.exoPlayerView.visibility = View.GONE
            layout.ivStartVideo.visibility = View.VISIBLE
            layout.ivVideoPreview.setImageDrawable(videoThumbnail)
            showThumbnail()
        }

        /**
         * This matches playLoadedFile but plays a stream URL, without resetting the player, and
         * always reports shouldScroll as false.
         */
        fun onVideoUrlLoaded(videoUrl: String) {
            layout.ivVideoPreview.visibility = View.GONE
            layout.ivStartVideo.visibility = View.GONE
            layout.exoPlayerView.visibility = View.VISIBLE
            layout.exoPlayerView.player = player
            player.playWhenReady = true
            player.prepare(buildMediaSource(videoUrl), false, false)
            currentVideoPlayingPosition = adapterPosition
            actionListener.onVideoPlaybackStarted(currentVideoPlayingPosition, false,
                items[adapterPosition].bundleAsset, layout.exoPlayerView)
        }

        fun playNextVideo() {
            // This is posted so the click runs after the current payload bind finishes.
            // adapterPosition is read when the post runs, not when it is queued; a row replaced by
            // then has none and does not play.
            layout.root.post { if (adapterPosition != RecyclerView.NO_POSITION) onVideoClicked(items[adapterPosition], true) }
        }

        /**
         * Places the given PlayerView in this row's container, after removing whatever it held,
         * and hides the start button and thumbnail.
         */
        fun addPlayerView(playerView: PlayerView) {
            layout.ivStartVideo.visibility = View.GONE
            layout.ivVideoPreview.visibility = View.GONE
            layout.flVideoContainer.removeAllViews()
            layout.flVideoContainer.addView(playerView)
        }
    }

    /**
     * Shows the localized name and description of a guide item.
     */
    class TextHolder(private val layout: ItemSubcategoryTextBinding) : BaseBundleItemViewHolder(layout.root) {

        override fun bind(bundleItem: BundleItem) {
            layout.tvTitle.text = LocalizationCache.localization(
                bundleItem.bundleAsset.nameLocalizationKey)
            layout.tvText.setText(LocalizationCache.localization(
                bundleItem.bundleAsset.descriptionLocalizationKey), false)
        }
    }

    class HeaderHolder(private val layout: ItemSubcategoryHeaderBinding) : BaseBundleItemViewHolder(layout.root) {

        override fun bind(bundleItem: BundleItem) {
            // Header rows show only the item's title.
            layout.tvSubcategoryName.text = bundleItem.title
        }
    }

    fun stopVideoPlayback() {
        // Stops the player and clears its media. The plain notifyItemChanged makes the old row's
        // full bind call stopPlayback, and it has to run before the position is cleared.
        player.stop(true)
        notifyItemChanged(currentVideoPlayingPosition)
        currentVideoPlayingPosition = RecyclerView.NO_POSITION
    }

    /**
     * Frees the shared player's codecs and audio session when the page is destroyed.
     */
    fun releasePlayer() {
        player.release()
    }

    fun submitItems(newItems: List<BundleItem>) {
        // The diff is computed against the old contents before they are cleared. The list must be
        // refilled before dispatch, because the rebinds that follow read from items.
        val callback = BundleItemDiffUtil(items, newItems)
        val diffResult = DiffUtil.calculateDiff(callback)
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    abstract class BaseBundleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(bundleItem: BundleItem)
    }

    fun onVideoUrlLoaded(position: Int, videoUrl: String) {
        // The String payload sends the stream URL to that row's VideoHolder.onVideoUrlLoaded.
        notifyItemChanged(position, videoUrl)
    }

    fun onBundlePurchased() {
        isBundlePurchased = true
        // Every row's locked or unlocked look depends on the flag, so all rows are fully rebound.
        notifyDataSetChanged()
    }

    fun addPlayerView(playerView: PlayerView) {
        // Sends the PlayerView payload to whichever row holds the player now.
        notifyItemChanged(currentVideoPlayingPosition, playerView)
    }

    /**
     * These are the callbacks the adapter uses to hand actions to the host screen. shouldScroll
     * receives true only when a video was started from code, as in autoplay.
     */
    interface ActionListener {
        fun onClickedFullScreen(playerView : PlayerView)
        fun onVideoPlaybackStarted(position: Int, shouldScroll: Boolean,
                                   bundleAsset: SDBundleAsset, playerView : PlayerView)
        fun onPdfClicked(assetKey: String)
        fun onAudioPreviewClicked(previewKey: String)
        fun onAudioClicked(audioAssetKey: String)
        fun onAddToQueueClicked(bundleAssetKey: String)
        fun onVideoDownloadClicked(bundleAssetKey: String, bundleCategory: String)
        fun onVideoRemoveDownloadClicked(bundleAssetKey: String)
        fun onStreamVideoClicked(position: Int, bundleAssetKey: String, shouldScroll: Boolean)
    }
}
