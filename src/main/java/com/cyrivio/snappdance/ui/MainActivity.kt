/*
 * Hosts the navigation graph and the app chrome around it, and links the screen to the playback
 * service. onCreate starts and binds MediaPlaybackService. When the binder arrives, the activity
 * keeps the PlaybackController and registers a listener that advances the shared queue when a
 * track finishes. Only then does it observe the current track, forwarding each one to the
 * controller and showing it in the mini player. While resumed, a main-thread runnable polls the
 * track progress every second, and fragments call the public methods to change the surrounding
 * chrome.
 */
package com.cyrivio.snappdance.ui

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.CastVideoInfo
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.databinding.ActivityMainBinding
import com.cyrivio.snappdance.service.MediaPlaybackService
import com.cyrivio.snappdance.ui.player.PlaybackController
import com.cyrivio.snappdance.ui.player.PlaybackListener
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.extensions.setWindowTransparency
import com.cyrivio.snappdance.utils.extensions.slideUpNavOptionsBuilder
import com.cyrivio.snappdance.utils.extensions.updateMargin
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The one activity: hosts the navigation graph, the bottom navigation with the mini player, and
 * the connection to the playback service that plays the shared queue.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private val queueViewModel: QueueViewModel by viewModel()

    /**
     * Assigned only in onServiceConnected. Every use outside the current-track observer checks
     * isInitialized first, because the service may not be connected yet.
     */
    lateinit var mediaPlaybackController: PlaybackController
    /**
     * Set true on connection and false on disconnection; onDestroy unbinds only while it is true.
     */
    private var isPlaybackBound = false
    /**
     * Status bar height in pixels from the window-insets callback. It stays 0 until that callback
     * runs, and setStatusBarMargin then applies no top margin.
     */
    private var statusBarSize = 0
    private var hasCurrentTrack = false

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 1000 ms for as long as it stays posted; before the service
     * connects, it only reschedules.
     */
    private val progressUpdate = object : Runnable {
        override fun run() {
            if (::mediaPlaybackController.isInitialized) {
                binding.miniplayer.miniplayerProgress.progress = mediaPlaybackController.getTrackProgress()
            }
            progressHandler.postDelayed(this, 1000)
        }
    }

    private val playbackListener = object : PlaybackListener() {
        // Advances the shared queue when the controller reports that the current track ended; the
        // new track then reaches the controller through observeCurrentTrack.
        override fun onFinishedPlayingCurrentTrack() = queueViewModel.selectNextCurrentTrack()
    }

    private val playbackConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mediaPlaybackController = (service as MediaPlaybackService.Callback).getPlaybackController()
            mediaPlaybackController.addPlaybackListener(playbackListener)
            isPlaybackBound = true
            // Observation starts here rather than in onCreate because its observer calls the
            // controller without checking that the controller is initialized.
            observeCurrentTrack()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isPlaybackBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this

        setWindowTransparency { statusBar, navigationBar ->
            statusBarSize = statusBar
            // The toolbar background spans the status bar plus the toolbar height, e.g. a 60 px
            // status bar and a 140 px toolbarHeight give 200 px.
            binding.toolbarBackground.layoutParams.height = statusBar + resources.getDimensionPixelSize(R.dimen.toolbarHeight)
            binding.bottomNavigation.updateMargin(bottom = navigationBar)
        }

        binding.bottomNavigation.setupWithNavController(navController)
        binding.bottomNavigation.setOnNavigationItemReselectedListener { }
        // Returning true marks the player tab's click as handled, so it goes through
        // openPlayerFragment with its guard, analytics event and slide-up animation.
        binding.bottomNavigation.menu.findItem(R.id.playerFragment).setOnMenuItemClickListener {
            openPlayerFragment()
            true
        }
        binding.miniplayer.root.setOnClickListener { openPlayerFragment() }
        binding.miniplayer.ivMiniplayerPlay.setOnClickListener {
            if (::mediaPlaybackController.isInitialized) {
                mediaPlaybackController.toggle()
                it.isSelected = mediaPlaybackController.isPlaying()
            }
        }

        val playbackIntent = Intent(this, MediaPlaybackService::class.java)
        // A started service keeps running after onDestroy unbinds, until it is stopped;
        // BIND_AUTO_CREATE creates the service for the binding if needed.
        startService(playbackIntent)
        bindService(playbackIntent, playbackConnection, BIND_AUTO_CREATE)

        handleIntent(intent)
    }

    private fun observeCurrentTrack() {
        queueViewModel.currentTrackLiveData.observe(this) { track ->
            // Until a track is chosen there is nothing to hand to the player.
            if (track != null || hasCurrentTrack) mediaPlaybackController.changeCurrentTrack(track)
            // Updated after forwarding, so a null that follows a track is forwarded once to clear
            // the player and later nulls are skipped: the sequence null, A, null, null forwards
            // only A and the first null after it.
            hasCurrentTrack = track != null
            binding.miniplayer.tvMiniplayerTitle.text = track?.audioInfo?.title ?: ""
            binding.miniplayer.tvMiniplayerArtist.text = track?.audioInfo?.artist ?: ""
            // The play icon is selected whenever a track is present, whatever the controller's
            // playing state is.
            binding.miniplayer.ivMiniplayerPlay.isSelected = hasCurrentTrack
            updateMiniplayer()
        }
    }

    override fun onResume() {
        super.onResume()
        progressHandler.post(progressUpdate)
    }

    override fun onPause() {
        progressHandler.removeCallbacks(progressUpdate)
        super.onPause()
    }

    override fun onDestroy() {
        // The listener is removed while the controller reference is still in hand, and then the
        // service is unbound only if a connection was made.
        if (::mediaPlaybackController.isInitialized) mediaPlaybackController.removePlaybackListener(playbackListener)
        if (isPlaybackBound) unbindService(playbackConnection)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            "actionOpenPlayer" -> openPlayerFragment()
            "actionNextTrack" -> queueViewModel.selectNextCurrentTrack()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) return navController.navigateUp()
        return super.onOptionsItemSelected(item)
    }

    fun openPlayerFragment() {
        // When the player is already showing, no event is tracked and no second copy is pushed
        // onto the back stack.
        if (navController.currentDestination?.id == R.id.playerFragment) return
        Adjust.trackEvent(AdjustEvent(AdjustEventToken.OPEN_PLAYER.raw))
        navController.navigate(R.id.playerFragment, null, slideUpNavOptionsBuilder.build())
    }

    fun setPlayerBadge(show: Boolean) {
        binding.bottomNavigation.getOrCreateBadge(R.id.playerFragment).isVisible = show
    }

    fun hideBottomControls() {
        binding.bottomNavigation.visibility = View.GONE
        binding.miniplayer.root.visibility = View.GONE
    }

    fun showBottomNavigation() {
        binding.bottomNavigation.visibility = View.VISIBLE
        updateMiniplayer()
    }

    private fun updateMiniplayer() {
        // The mini player shows only when the bottom navigation is visible and a track is set, so
        // both hideBottomControls and a null track keep it hidden.
        val show = binding.bottomNavigation.visibility == View.VISIBLE && hasCurrentTrack
        binding.miniplayer.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideBottomNavigationBackground() {
        binding.bottomNavigationBackground.visibility = View.GONE
    }

    fun showBottomNavigationBackground() {
        binding.bottomNavigationBackground.visibility = View.VISIBLE
    }

    fun setBackgroundColor(@ColorRes colorId: Int) {
        binding.root.setBackgroundColor(ContextCompat.getColor(this, colorId))
    }

    fun setBackgroundResource(@DrawableRes resourceId: Int) {
        binding.root.setBackgroundResource(resourceId)
    }

    fun hideToolbarBackground() {
        binding.toolbarBackground.visibility = View.GONE
    }

    fun showToolbarBackground() {
        binding.toolbarBackground.visibility = View.VISIBLE
    }

    fun setStatusBarMargin() {
        binding.navHostFragment.updateMargin(top = statusBarSize)
    }

    fun removeStatusBarMargin() {
        binding.navHostFragment.updateMargin(top = 0)
    }

    /**
     * Plays the video on the route the user picks with the button; the callback is told true when
     * the video plays there and false when the route is left.
     */
    fun setupCastButton(button: MediaRouteButton, castVideoInfo: CastVideoInfo, playerCallback: (isCasting: Boolean) -> Unit) {
        // Only routes that support remote playback control requests appear under the button.
        val selector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()
        button.routeSelector = selector
        val mediaRouter = MediaRouter.getInstance(this)
        mediaRouter.addCallback(selector, object : MediaRouter.Callback() {
            override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                val play = Intent(MediaControlIntent.ACTION_PLAY).apply {
                    addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    setDataAndType(Uri.parse(castVideoInfo.videoUrl), "video/mp4")
                    // The content position extra is in milliseconds, so the start position is
                    // multiplied by 1000; for example, 12 becomes 12000.
                    putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, (castVideoInfo.streamStartPosition * 1000).toLong())
                }
                // The callback reports casting only when the route accepts this play request; a
                // route that does not accept it gets no request and no callback.
                if (route.supportsControlRequest(play)) {
                    route.sendControlRequest(play, null)
                    playerCallback(true)
                }
            }

            override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                // Reports false on any unselection, even for a route that never received the play
                // request.
                playerCallback(false)
            }
        })
    }
}
