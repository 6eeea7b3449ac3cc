/*
 * Shows one bundle category as a scrolling list of audio, PDF and video items, and passes each
 * item action on to the parent BundleFragment or to TrackPreviewPlayer. The fragment instance is
 * retained, so the CategoryAdapter and any pending item list survive a rebuilt view, while
 * initRecycler sets up the layout manager and scroll listener again for each new view. Items that
 * arrive before an adapter exists wait in itemsToUpdate and are submitted once the adapter is
 * built. A video's PlayerView can move from its row into a FullScreenDialog and back, and
 * isFullScreen and dialog track where it is.
 */
package com.cyrivio.snappdance.ui.bundle

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BaseFragment
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.model.BundleItem
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.databinding.FragmentCategoryBinding
import com.cyrivio.snappdance.utils.TrackPreviewPlayer
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.recycler.CenterLayoutManager
import com.cyrivio.snappdance.utils.views.FullScreenDialog
import org.koin.android.ext.android.inject

class CategoryFragment : BaseFragment  () {

    /**
     * Null until the first initRecycler reads the argument, and afterwards only onBundlePurchased
     * sets it, to true. A rebuilt adapter therefore keeps a purchase made after the fragment was
     * created.
     */
    private var isBundlePurchased: Boolean? = null

    internal lateinit var binding: FragmentCategoryBinding
    internal var adapter: CategoryAdapter? = null
    /**
     * Adapter position of the row whose video playback last started. Only onVideoPlaybackStarted
     * writes it, and the scroll listener compares it with the visible range.
     */
    internal var currentVideoPlayingPosition: Int = RecyclerView.NO_POSITION


    internal val fileCache: FileCache by inject()

    /**
     * Set by toggleFullScreenDialog before any dialog exists, so onFullScreenDialogClosed only
     * reads it after a toggle has run.
     */
    private lateinit var playerView: PlayerView
    private var isFullScreen: Boolean = false

    private var dialog: FullScreenDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetainInstance(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_category, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()

        // Each new preview key goes to the adapter. Because the observer is tied to
        // viewLifecycleOwner, it is removed when the view is destroyed.
        TrackPreviewPlayer.playingPreviewKey.observe(viewLifecycleOwner, Observer {
            adapter?.onCurrentTrackPreviewKeyUpdate(it)
        })
    }

    /**
     * Holds items received while adapter is null, either before the first initRecycler or after
     * onDestroy. initRecycler submits them, and a direct submit in updateItems clears them.
     */
    private var itemsToUpdate: ArrayList<BundleItem>? = null

    /** The current view's layout manager, which the retained adapter's listener reads too. */
    private val layoutManager: CenterLayoutManager
        get() = binding.recycler.layoutManager as CenterLayoutManager

    private fun initRecycler() {
        binding.recycler.layoutManager = CenterLayoutManager(requireContext())
        binding.recycler.itemAnimator = null
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // In landscape the listener returns early, so scrolling never stops a playing
                // video.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return
                }
                val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                if (currentVideoPlayingPosition != RecyclerView.NO_POSITION) {
                    // Example: with rows 3 to 6 visible and playback at row 8, the row is off
                    // screen and playback stops. At row 5 it keeps playing.
                    if (currentVideoPlayingPosition < firstVisibleItem || currentVideoPlayingPosition > lastVisibleItem) {
                        adapter?.stopVideoPlayback()
                    }
                }
            }
        })

        // Read only once, so a view rebuilt on the retained instance keeps a purchase recorded by
        // onBundlePurchased instead of the argument's first value.
        if (isBundlePurchased == null) {
            isBundlePurchased = requireArguments().getBoolean("isBundlePurchased")
        }

        // The adapter outlives the view on the retained instance and is reused, so it holds the
        // application context, and its listener reads the layout manager of the current view.
        if (adapter == null) {
            adapter = CategoryAdapter(
                requireContext().applicationContext,
                isBundlePurchased!!,
                object : CategoryAdapter.ActionListener {
                    override fun onAudioClicked(audioAssetKey: String) {
                        // The asset key is mapped through LocalizationCache. The track is passed
                        // on only when a localized key exists and FileCache reports that audio
                        // cached; otherwise the click does nothing. The parent must be a
                        // BundleFragment or the cast throws.
                        val audioKey = LocalizationCache.localization(audioAssetKey)
                        if (audioKey != null && fileCache.isAudioCached(audioKey)) {
                            (parentFragment as BundleFragment).onTrackClicked(
                                audioKey
                            )
                        }
                    }

                    override fun onAudioPreviewClicked(previewKey: String) {
                        // Tapping the preview that is playing now stops it, and any other key
                        // starts that preview.
                        if (TrackPreviewPlayer.playingPreviewKey.value == previewKey) {
                            TrackPreviewPlayer.stop()
                        } else {
                            TrackPreviewPlayer.play(previewKey)
                        }
                    }
                    override fun onPdfClicked(assetKey: String) {
                        val args = Bundle().also { it.putString("assetId", assetKey) }
                        navigateTo(R.id.nav_to_pdfPreview, args)
                    }

                    override fun onAddToQueueClicked(bundleAssetKey: String) {
                        val audioKey = LocalizationCache.localization(bundleAssetKey)
                        // The cache check uses the localized key, but the parent receives the
                        // unlocalized bundleAssetKey.
                        if (audioKey != null && fileCache.isAudioCached(audioKey)) {
                            (parentFragment as BundleFragment).onAddToQueueClicked(
                                bundleAssetKey
                            )
                        }
                    }

                    override fun onStreamVideoClicked(
                        position: Int,
                        bundleAssetKey: String,
                        shouldScroll: Boolean
                    ) {
                        if (shouldScroll) {
                            layoutManager.smoothScrollToPosition(binding.recycler, position)
                        }
                        (parentFragment as BundleFragment).onVideoClicked(
                            bundleAssetKey
                        ) { videoUrl ->
                            val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                            // The visible range is read when the URL callback runs, which may be
                            // after the list has moved. For position 4 the URL is applied with
                            // rows 2 to 5 visible and dropped with rows 6 to 9 visible.
                            if (firstVisibleItem <= position && lastVisibleItem >= position) {
                                adapter?.onVideoUrlLoaded(position, videoUrl)
                            }
                        }
                    }

                    override fun onVideoPlaybackStarted(
                        position: Int,
                        shouldScroll: Boolean,
                        bundleAsset: SDBundleAsset,
                        playerView: PlayerView
                    ) {
                        if (shouldScroll) {
                            layoutManager.smoothScrollToPosition(binding.recycler, position)
                        }
                        // Recorded so the scroll listener can stop this video once its row leaves
                        // the screen.
                        currentVideoPlayingPosition = position
                        (parentFragment as BundleFragment).onVideoPlaybackStarted(
                            bundleAsset,
                            playerView
                        )
                    }
                    override fun onVideoDownloadClicked(bundleAssetKey: String, bundleCategory: String) {
                        (parentFragment as BundleFragment).downloadVideo(
                            bundleAssetKey,
                            bundleCategory
                        )
                    }

                    override fun onVideoRemoveDownloadClicked(bundleAssetKey: String) {
                        (parentFragment as BundleFragment).removeDownload(bundleAssetKey)
                    }

                    override fun onClickedFullScreen(playerView: PlayerView) {
                        toggleFullScreenDialog(playerView)
                    }

                })
        }
        itemsToUpdate?.let { updateItems(it) }

        binding.recycler.adapter = adapter
    }

    internal fun toggleFullScreenDialog(pv: PlayerView) {
        playerView = pv
        // When already fullscreen, closing goes through the dialog's back press. The state is
        // reset only when dismissAction later reports a non-internal dismiss.
        if (isFullScreen) {
            dialog?.dialog?.onBackPressed()
        } else {  // OPEN FULLSCREEN

            (pv.parent as ViewGroup).removeView(pv)

            // pv has just been detached from its row, because a View can have only one parent. The
            // dialog receives it and reports each dismiss back through onFullScreenDialogClosed.
            dialog = FullScreenDialog().apply {
                playerView = pv
                dismissAction = { isInternalDismiss ->
                    onFullScreenDialogClosed(isInternalDismiss)
                }
            }
            dialog?.show(childFragmentManager, "dialog")

            isFullScreen = true
            // SENSOR lets the device rotate while fullscreen, and a full close sets portrait
            // again.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }


    private fun onFullScreenDialogClosed(isInternalDismiss: Boolean) {
        // Detaches the player view from its current parent, if it has one, so it can later be
        // added back to a row.
        playerView.also { pv ->
            pv.parent?.let { parent ->
                (parent as ViewGroup).removeView(pv)
            }
        }

        // An internal dismiss only detaches the view and leaves isFullScreen, dialog and
        // orientation unchanged.
        if (isInternalDismiss) {
            return
        }

        isFullScreen = false
        dialog = null
        // Returns the player view to the adapter, which places it back in the list.
        adapter?.addPlayerView(playerView)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    fun onBundlePurchased() {
        isBundlePurchased = true
        // The flag is stored even when adapter is null, so an adapter built later starts as
        // purchased.
        adapter?.onBundlePurchased()
    }

    fun updateItems(items: ArrayList<BundleItem>) {
        if (adapter == null) {
            // Parks the list until initRecycler creates the adapter. A later call before then
            // replaces it.
            itemsToUpdate = items
            return
        }

        // toList submits a new list, so later changes to the caller's ArrayList do not reach the
        // adapter.
        adapter!!.submitItems(items.toList())
        itemsToUpdate = null
    }

    override fun onPause() {
        // While fullscreen, pausing does not stop the video the dialog is showing.
        if (!isFullScreen) {
            adapter?.stopVideoPlayback()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The retained adapter lets go of the old list, which holds the old activity. Its rows are
        // not recycled, so a fullscreen player view keeps its player.
        binding.recycler.swapAdapter(null, false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The pager may add this page again, so a new adapter then gets the rows and its player.
        adapter?.let {
            // The items are copied into a new ArrayList before the player is released, and
            // initRecycler submits them to the next adapter.
            itemsToUpdate = ArrayList(it.items)
            it.releasePlayer()
        }
        adapter = null
        super.onDestroy()
    }



}
