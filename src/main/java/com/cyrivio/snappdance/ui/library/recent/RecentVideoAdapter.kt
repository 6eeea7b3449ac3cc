/*
 * Shows recent videos as thumbnail cards and plays at most one at a time through a single player
 * that every row shares. Tapping start on a local video prepares the player from its file. For a
 * remote video the row asks the host through onStreamVideoClicked, and the host answers with
 * onVideoUrlLoaded, which reaches the row as a String payload and starts streaming.
 * currentPlaybackPosition marks the row holding the player: stopPlayback stops the player and
 * rebinds that row back to its thumbnail, and addPlayerView sends a PlayerView payload to it.
 */
package com.cyrivio.snappdance.ui.library.recent

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.RecentVideo
import com.cyrivio.snappdance.databinding.ItemSubcategoryVideoBinding
import com.cyrivio.snappdance.utils.extensions.setFullScreenClickListener
import java.io.File

class RecentVideoAdapter(
    context: Context,
    private val actionListener: ActionListener
) : RecyclerView.Adapter<RecentVideoAdapter.ViewHolder>() {

    private val videos = mutableListOf<RecentVideo>()
    /**
     * Owned by the adapter, and every row attaches this same instance, so starting one video
     * replaces whatever was playing.
     */
    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(
        context,
        DefaultRenderersFactory(context)
    ).build()

    private val dataSourceFactory: DataSource.Factory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.cyrivio.snappdance"))

    /**
     * Index of the row holding the player, or NO_POSITION (-1) when nothing plays. It is set on
     * tap and set again once a stream URL arrives.
     */
    private var currentPlaybackPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemSubcategoryVideoBinding>(
            inflater,
            R.layout.item_subcategory_video,
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full rebind: super forwards to the two-argument onBindViewHolder,
        // which resets the row to its thumbnail.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first of any merged payloads is handled, and types other than PlayerView
            // and String are ignored.
            val payload = payloads[0]

            when (payload) {
                is PlayerView -> holder.addPlayerView(payload)
                is String -> holder.onVideoUrlLoaded(payload)
            }
        }
    }

    fun submitList(newVideoPairs: List<RecentVideo>) {
        videos.clear()
        videos.addAll(newVideoPairs)
        // There is no diff here: every visible row rebinds, which also drops any player view a row
        // was showing.
        notifyDataSetChanged()
    }

    fun stopPlayback() {
        player.stop(true)
        // The previously playing row is rebound before the index is cleared, so its full bind
        // hides the player and shows the thumbnail again.
        notifyItemChanged(currentPlaybackPosition)
        currentPlaybackPosition = RecyclerView.NO_POSITION
    }

    /**
     * Frees the shared player's codecs and threads; called once the screen is destroyed.
     */
    fun releasePlayer() {
        player.release()
    }

    fun addPlayerView(playerView: PlayerView) {
        notifyItemChanged(currentPlaybackPosition, playerView)
    }

    fun onVideoUrlLoaded(position: Int, videoUrl: String) {
        // The position is the one the row passed to onStreamVideoClicked.
        notifyItemChanged(position, videoUrl)
    }

    interface ActionListener {
        fun onClickedFullScreen(playerView: PlayerView)
        fun onStreamVideoClicked(position: Int, bundleAssetKey: String)
        fun onVideoPlaybackStarted(recentVideo: RecentVideo, playerView: PlayerView)
    }

    inner class ViewHolder(val binding: ItemSubcategoryVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var videoThumbnail: Drawable? = null

        init {
            binding.ivToggleDownload.visibility = View.GONE
            binding.ivVideoFree.visibility = View.GONE

            binding.exoPlayerView.setFullScreenClickListener {
                actionListener.onClickedFullScreen(binding.exoPlayerView)
            }
        }

        fun bind(recentVideo: RecentVideo) {
            setThumbnail(recentVideo.thumbnailPath)
            // This resolves to the holder's own private stopPlayback, not the adapter's, so it
            // only resets this recycled row's views and leaves the shared player running.
            stopPlayback()

            binding.ivStartVideo.setOnClickListener {
                // Recorded before playback begins, so a later stopPlayback or addPlayerView
                // targets this row even while a stream URL is still pending.
                currentPlaybackPosition = adapterPosition

                binding.ivStartVideo.visibility = View.GONE
                binding.ivVideoPreview.visibility = View.GONE

                binding.exoPlayerView.visibility = View.VISIBLE
                binding.exoPlayerView.player = player
                player.playWhenReady = true

                if (recentVideo.isLocal) {
                    // Both flags reset position and state, so the file always starts from its
                    // beginning.
                    player.prepare(
                        buildMediaSource(File(recentVideo.videoPath!!)),
                        true,
                        true
                    )

                    actionListener.onVideoPlaybackStarted(recentVideo, binding.exoPlayerView)
                } else {
                    // Nothing plays yet: the row waits for onVideoUrlLoaded to be called with this
                    // position.
                    actionListener.onStreamVideoClicked(adapterPosition, recentVideo.videoAssetKey)
                }
            }
        }

        private fun buildMediaSource(videoFile: File): MediaSource {
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                Uri.fromFile(videoFile)
            )
        }

        private fun setThumbnail(thumbnailPath: String) {
            // createFromPath returns null when the file is missing or can't be decoded, and only a
            // decoded image replaces the preview.
            val drawable = Drawable.createFromPath(thumbnailPath)

            if (drawable != null) {
                videoThumbnail = drawable
                binding.ivVideoPreview.setImageDrawable(videoThumbnail)
            }
        }

        private fun showThumbnail() {
            binding.ivVideoPreview.visibility = View.VISIBLE
        }

        private fun stopPlayback() {
            binding.exoPlayerView.player = null
            binding.exoPlayerView.visibility = View.GONE

            binding.ivStartVideo.visibility = View.VISIBLE

            showThumbnail()
        }

        fun addPlayerView(playerView: PlayerView) {
            binding.ivStartVideo.visibility = View.GONE
            binding.ivVideoPreview.visibility = View.GONE

            // Clearing first leaves a single child in the container. addView throws if playerView
            // still has another parent, so the caller must detach it beforehand.
            binding.flVideoContainer.removeAllViews()
            binding.flVideoContainer.addView(playerView)
        }

        fun onVideoUrlLoaded(videoUrl: String) {
            binding.ivVideoPreview.visibility = View.GONE
            binding.ivStartVideo.visibility = View.GONE

            binding.exoPlayerView.visibility = View.VISIBLE
            binding.exoPlayerView.player = player
            player.playWhenReady = true

            // As in local playback, the position and state are reset, so the stream starts at its
            // beginning.
            player.prepare(buildMediaSource(videoUrl), true, true)
            currentPlaybackPosition = adapterPosition

            // Reports the RecentVideo at the holder's current position rather than the one
            // captured at bind time.
            actionListener.onVideoPlaybackStarted(videos[adapterPosition], binding.exoPlayerView)
        }

        private fun buildMediaSource(videoUrl: String): MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                Uri.parse(videoUrl)
            )
    }
}
