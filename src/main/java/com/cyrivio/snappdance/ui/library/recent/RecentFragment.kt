/*
 * Shows recently played videos in a horizontal, page-snapping list and recent audio tracks in a
 * vertical list, both filled from LiveData on the shared queue view model. Video actions first
 * turn an asset key into a playable URL through the injected view model, then pass it to the
 * adapter or the cast button. One PlayerView can be moved out of its row into a full-screen dialog
 * and back again. isFullscreen, dialog and playerView track that move, and screen orientation
 * switches between sensor and portrait to match.
 */
package com.cyrivio.snappdance.ui.library.recent

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.exoplayer2.ui.PlayerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.SearchableFragment
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.CastVideoInfo
import com.cyrivio.snappdance.data.model.RecentVideo
import com.cyrivio.snappdance.databinding.FragmentRecentBinding
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.getCastButton
import com.cyrivio.snappdance.utils.extensions.setupCastButton
import com.cyrivio.snappdance.utils.views.FullScreenDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RecentFragment : SearchableFragment() {

  // VIEWMODEL
  private val queueViewModel: QueueViewModel by sharedViewModel()
  internal val viewModel: RecentViewModel by inject()

  // BINDING
  private lateinit var binding: FragmentRecentBinding

  // ADAPTERS
  private lateinit var recentTracksAdapter: RecentTracksAdapter
  lateinit var recentVideosAdapter: RecentVideoAdapter

  // FULLSCREEN VARS
  private var isFullscreen = false
  private lateinit var playerView: PlayerView
  private var dialog: FullScreenDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The fragment instance is retained, so its fields, including the video adapter and its
    // player, survive the orientation changes that full screen allows.
    retainInstance = true
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recent, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initRecyclers()

    queueViewModel.recentTracksLiveData.observe(viewLifecycleOwner, ::onRecentTracksLoaded)
    queueViewModel.recentVideosLiveData.observe(viewLifecycleOwner, ::onRecentVideosLoaded)

    queueViewModel.loadRecentVideos()
  }

  private fun initRecyclers() {
    // The adapter is built only on the first view creation; later views reuse the retained one,
    // while the tracks adapter below is rebuilt each time.
    if (!::recentVideosAdapter.isInitialized)
      recentVideosAdapter = RecentVideoAdapter(requireContext(), object : RecentVideoAdapter.ActionListener {
        override fun onClickedFullScreen(playerView: PlayerView) {
          toggleFullScreenDialog(playerView)
        }

        override fun onVideoPlaybackStarted(recentVideo: RecentVideo, playerView: PlayerView) {
          // The URL arrives through a callback and goes to the cast button with the video title.
          // While casting reports playing, local playback is held off because playWhenReady is set
          // to the inverse.
          viewModel.loadVideoUrl(recentVideo.videoAssetKey) { url ->
            this@RecentFragment.setupCastButton(playerView.getCastButton(), CastVideoInfo(url, recentVideo.videoTitle)) { isPlaying ->
              playerView.player?.playWhenReady = !isPlaying
            }
          }
        }

        // The position is handed back so that the adapter updates the row that asked once the URL
        // has loaded.
        override fun onStreamVideoClicked(position: Int, bundleAssetKey: String) {
          viewModel.loadVideoUrl(bundleAssetKey) {
            recentVideosAdapter.onVideoUrlLoaded(position, it)
          }
        }

      })

    binding.recyclerVideos.apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
      adapter = recentVideosAdapter

      object : PagerSnapHelper() {
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
          // Playback stops before the snap moves to another page, so the current video does not
          // keep running off screen.
          recentVideosAdapter.stopPlayback()
          return super.onFling(velocityX, velocityY)
        }
      }.attachToRecyclerView(this)
    }

    binding.apply {
      pagerIndicator.attachToRecyclerView(recyclerVideos)
      recyclerVideos.itemAnimator = null
    }

    // Tapping a track replaces the queue by that track's file path.
    recentTracksAdapter = RecentTracksAdapter(queueViewModel::setQueueByFilePath)
    binding.recyclerMusic.apply {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = recentTracksAdapter
    }
  }

  internal fun toggleFullScreenDialog(playerView: PlayerView) {
    // Kept so that onFullScreenDialogClosed can detach the view and hand it back to the adapter.
    this.playerView = playerView
    // A second toggle closes the open dialog through its back press instead of opening another
    // one.
    if (isFullscreen) {
      dialog?.dialog?.onBackPressed()
      return
    }

    ((playerView.parent) as ViewGroup).removeView(playerView)

    // The view was detached from its row just above, because a view can have only one parent
    // before the dialog adds it.
    dialog = FullScreenDialog().also {
      it.playerView = playerView
      it.dismissAction = ::onFullScreenDialogClosed
    }
    dialog?.show(childFragmentManager, "dialog")
    isFullscreen = true

    requireActivity().requestedOrientation = SCREEN_ORIENTATION_SENSOR
  }

  /**
   * When closedInternally is true, the view is only detached from its parent. isFullscreen, dialog
   * and the orientation stay as they were, and the view is not returned to the adapter.
   */
  private fun onFullScreenDialogClosed(closedInternally: Boolean) {
    ((playerView.parent) as ViewGroup?)?.removeView(playerView)

    if (closedInternally) return

    isFullscreen = false
    dialog = null
    // The detached view is returned to the adapter's row.
    recentVideosAdapter.addPlayerView(playerView)

    requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
  }

  private fun onRecentVideosLoaded(recentVideos: List<RecentVideo>) {
    // One visibility value drives the list, its heading and the page indicator, so an empty list
    // hides the whole videos section.
    val visibility = if (recentVideos.isEmpty()) View.GONE else View.VISIBLE
    binding.recyclerVideos.visibility = visibility
    binding.tvVideos.visibility = visibility
    binding.pagerIndicator.visibility = visibility

    recentVideosAdapter.submitList(recentVideos)
  }

  private fun onRecentTracksLoaded(recentTracks: List<AudioTrack>) {
    // As with videos, an empty track list hides both the list and its heading.
    val visibility = if (recentTracks.isEmpty()) View.GONE else View.VISIBLE
    binding.recyclerMusic.visibility = visibility
    binding.tvMusic.visibility = visibility

    recentTracksAdapter.submitList(recentTracks)
  }

  override fun onPause() {
    // Playback stops on pause only while the player sits in its row. In full screen it is left
    // running.
    if (!isFullscreen) {
      recentVideosAdapter.stopPlayback()
    }
    super.onPause()
  }

  override fun onDestroy() {
    // The instance is retained, so the video adapter and its player live until here.
    if (::recentVideosAdapter.isInitialized) recentVideosAdapter.releasePlayer()
    super.onDestroy()
  }

}
