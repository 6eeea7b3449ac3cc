/*
 * Runs the player screen for the queue's current track and keeps two waveform views, the track
 * details, the transport and tempo controls and five marker buttons in step with a shared
 * PlaybackController. onCreateView decides pro status and inflates the binding. onViewCreated sets
 * up the controls, registers a play-state listener and observes the QueueViewModel's current
 * track. Each emitted track goes through onCurrentTrackChanged, which loads the waveforms and
 * details, attaches the control listeners, restarts a 50 ms refresh loop and restores markers.
 * Marker positions live in the view model's markerPositions array and are mirrored into both
 * waveforms; updateMarkers restyles the buttons from that array and the current playback position.
 * onStop and onStart pause and resume the refresh loop.
 */
package com.cyrivio.snappdance.ui.player

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.cache.LocalizationCache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.databinding.FragmentPlayerBinding
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.AudioUtils
import com.cyrivio.snappdance.utils.DisplayUtils
import com.cyrivio.snappdance.utils.extensions.enabled
import com.cyrivio.snappdance.utils.extensions.getPlaybackController
import com.cyrivio.snappdance.utils.extensions.hideBottomControls
import com.cyrivio.snappdance.utils.extensions.navigateBack
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundStrokeColor
import com.cyrivio.snappdance.utils.extensions.setFragmentBelowStatusBar
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.toggle
import com.cyrivio.snappdance.utils.views.FlingDirection
import com.cyrivio.snappdance.utils.views.waveform.WaveFormView
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile
import com.google.android.material.badge.BadgeDrawable
import com.parse.ParseUser
import it.sephiroth.android.library.xtooltip.Tooltip
import kotlin.math.atan2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Everything here assumes the binding exists, so it must not run before onCreateView;
 * onCreateOptionsMenu reads binding too.
 */
class PlayerFragment : BasePostLoginFragment() {

    //region Instance Variables
    internal lateinit var binding: FragmentPlayerBinding
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the current track and
     * markerPositions outlive this fragment's view and are still set when the view is created
     * again.
     */
    private val viewModel: QueueViewModel by sharedViewModel()
    private val inAppPurchaseService: InAppPurchaseService by inject()
    val fileCache: FileCache by inject()
    /**
     * Set once per view in onCreateView and read by every premium gate below; a purchase made
     * while the view exists shows only after the view is rebuilt.
     */
    private var isProPlayer = false
    private lateinit var playbackController: PlaybackController
    private lateinit var playbackListener: PlaybackListener
    private val handler = Handler()
    private lateinit var gestureDetector: GestureDetector
    /**
     * Records whether playback was running when a drag on the large waveform began, so the seek
     * that ends the drag can resume playback or stay paused.
     */
    private var shouldPlay = false
    private lateinit var audioInfo: AudioInfo
    /**
     * The self-reposting refresh loop; it stays null until the first track loads, so onStart and
     * onStop do nothing before then.
     */
    private var runnable: Runnable? = null
    /**
     * Makes the next onCurrentTrackChanged call keep existing markers, because LiveData hands its
     * current value to a new observer at once and that would otherwise look like a track change.
     */
    private var skipResetMarkers = false
    private var tooltips: MutableList<TooltipParams> = ArrayList()
    /**
     * Percent span of the tempo slider on each side of normal speed; the slider formulas divide 50
     * by it with integer division.
     */
    private var tempoRange = 0
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_player, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val addTrack = menu.findItem(R.id.addTrack)
        // Add Track shows in the menu only while the large add-audio button is hidden, that is,
        // while a track is loaded; this is checked only when the menu is created.
        addTrack.setVisible(binding.ivAddAudio.getVisibility() != View.VISIBLE)
        // The tooltips run once per install; showTooltip saves the flag when the last one closes.
        if(!SharedPrefsStore.viewedTooltips) {
            showTooltips()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.addTrack) {
            navigateTo(R.id.action_player_loadTracks)
            return true
        }
        else  if(item.itemId == R.id.queue) {
            navigateTo(R.id.action_player_queue)
            return true
        }
        else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Casts the current Parse user to SDUser, so a logged-in user is required here; a master
        // user or an active player purchase makes the player pro.
        isProPlayer = (ParseUser.getCurrentUser() as SDUser).masterUser || inAppPurchaseService.isPlayerActive()
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGestureDetector()
        initToolbar()
        initListeners()
        initTempoRange()
        updatePremiumUI()
        updatePlayerBannerImage()
        playbackController = getPlaybackController()
        playbackListener = object : PlaybackListener() {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                binding.ivPlay.setSelected(isPlaying)
                if(isPlaying) {
                    updateMarkers()
                }
            }
        }
        playbackController.addPlaybackListener(playbackListener)

        if(viewModel.currentTrackLiveData.value != null) {
            // With a track already loaded, the first observer call is a redelivery of that same
            // track, so its markers must survive it.
            skipResetMarkers = true
        }

        val currentTrackObserver = Observer<CheapSoundFile?> { onCurrentTrackChanged(it) }
        viewModel.currentTrackLiveData.observe(viewLifecycleOwner, currentTrackObserver)
        // Styles the marker buttons from the saved positions even when no track is loaded yet.
        updateMarkers()
    }

    private fun initTempoRange() {
        tempoRange =  SharedPrefsStore.tempoRange
        // The labels show the percent change of one ±10 step on the slider: tempoRange 10 gives
        // "-2"/"+2", because 10 steps / (50 / 10) = 2%.
        binding.tvMinusTempo.text = "-" + (tempoRange/5)
        binding.tvPlusTempo.text =  "+" + (tempoRange/5)
    }

    private fun updatePremiumUI() {
        // Non-pro users see these controls dimmed to 40% and disabled; enableAudioControls later
        // also gates several of them on a track being loaded.
        val alpha = if(isProPlayer) 1f else 0.4f
        binding.ivRepeatTrack.enabled(isProPlayer)
        binding.ivRepeatTrack.setAlpha(alpha)
        binding.ivStopAfterCurrent.enabled(isProPlayer)
        binding.ivStopAfterCurrent.setAlpha(alpha)
        binding.viewMinusTempo.enabled(isProPlayer)
        binding.viewMinusTempo.setAlpha(alpha)
        binding.viewPlusTempo.enabled(isProPlayer)
        binding.viewPlusTempo.setAlpha(alpha)
        binding.playbackSpeedSeekBar.enabled(isProPlayer)
        binding.playbackSpeedSeekBar.setAlpha(alpha)
        binding.tvMarker1.enabled(isProPlayer)
        binding.tvMarker1.setAlpha(alpha)
        binding.tvMarker2.enabled(isProPlayer)
        binding.tvMarker2.setAlpha(alpha)
        binding.tvMarker3.enabled(isProPlayer)
        binding.tvMarker3.setAlpha(alpha)
        binding.tvMarker4.enabled(isProPlayer)
        binding.tvMarker4.setAlpha(alpha)
        binding.tvMarker5.enabled(isProPlayer)
        binding.tvMarker5.setAlpha(alpha)
        binding.ivDeleteTag.enabled(isProPlayer)
        binding.ivDeleteTag.setAlpha(alpha)
        binding.ivSettings.enabled(isProPlayer)
        binding.ivSettings.setAlpha(alpha)
        binding.btnPremium.visibility = if (isProPlayer) View.GONE else View.VISIBLE

        // The badge appears only for non-pro users when a subscription offer exists and asks for a
        // player badge.
        val offer = Cache.subscriptionOffer()
        if (!isProPlayer && offer != null && offer.playerBadge) {
            binding.ivPlayerBadge.visibility = View.VISIBLE
        } else {
            binding.ivPlayerBadge.visibility = View.GONE
        }
    }

    private fun updatePlayerBannerImage() {
        val offer = Cache.subscriptionOffer()
        val imageKey = offer?.playerBannerImageLocalizationKey
        val bannerImage = LocalizationCache.localization(imageKey)
        // The banner needs both a non-pro user and a non-empty localized image value; otherwise it
        // is hidden and nothing is loaded.
        if(!bannerImage.isNullOrEmpty() && !isProPlayer) {
            binding.ivPremiumBanner.visibility = View.VISIBLE
        }
        else {
            binding.ivPremiumBanner.visibility = View.GONE
            return
        }

        if(!fileCache.isImageCached(bannerImage)) {
            // An uncached image is handled on the IO dispatcher in the fragment's lifecycleScope,
            // which cancels the work when the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                updatePlayerBannerImage(bannerImage)
            }
        }
        else {
            // The empty check above returns early, so bannerImage is never null here.
            val file = fileCache.getCachedImage(bannerImage)
            // A cached image is loaded from its local file by Glide, which ties the request to the
            // banner view.
            Glide.with(binding.ivPremiumBanner).load(file).into(binding.ivPremiumBanner)
        }
    }

    private fun onCurrentTrackChanged(currentTrack: CheapSoundFile?) {
        // No track means the add-audio prompt is shown, the waveforms and details are hidden and
        // the controls are disabled and greyed.
        if(currentTrack == null) {
            hideWaveforms()
            hideAudioInfo()
            enableAudioControls(false)
            binding.progressBar.visibility = View.GONE
        }
        else {
            enableAudioControls(true)
            showWaveforms()
            onLoadedAudioFile(currentTrack)
        }

        if(!skipResetMarkers) {
            // A genuine track change clears every saved marker from the view model and both
            // waveforms, since positions from one track mean nothing in another.
            removeMarkers()
        }
        // The skip applies to one call only; later emissions are real changes and clear markers.
        skipResetMarkers = false
        updateMarkers()
    }

    private fun initListeners() {
        binding.ivSettings.setOnClickListener {
            navigateTo(R.id.action_player_playerSettings)
        }
        binding.ivTooltips.setOnClickListener {
            showTooltips()
        }
        binding.btnPremium.setOnClickListener {
            navigateTo(R.id.action_player_purchase)
        }
        binding.ivAddAudio.setOnClickListener {
            navigateTo(R.id.action_player_loadTracks)
        }
        binding.ivPremiumBanner.setOnClickListener {
            navigateTo(R.id.action_player_purchase)
        }
    }

    private fun showWaveforms() {
        binding.ivAddAudio.visibility = View.GONE
        binding.waveFormView.visibility = View.VISIBLE
        binding.waveFormViewSmall.visibility = View.VISIBLE
    }

    private fun hideWaveforms() {
        binding.ivAddAudio.visibility = View.VISIBLE
        binding.waveFormView.visibility = View.GONE
        binding.waveFormViewSmall.visibility = View.GONE
    }

    private fun hideAudioInfo() {
        binding.ivAudioImage.visibility = View.GONE
        binding.tvTimeLeft.visibility = View.GONE
        binding.tvTimeCurrent.visibility = View.GONE
        binding.tvAudioTitle.visibility = View.GONE
        binding.tvAudioArtist.visibility = View.GONE
    }

    private fun onLoadedAudioFile(cheapSoundFile: CheapSoundFile) {
        // Order matters: audioInfo must be set before launchTimer, whose runnable reads
        // audioInfo.duration on every tick.
        initAudioInfo(cheapSoundFile)
        initPlayerListeners()
        // The large waveform resumes after a drag only if playback was running at touch-down and
        // the view asks to keep playing; otherwise the seek leaves playback paused.
        val waveFormCallback: WaveFormView.Callback = object : WaveFormView.Callback {
            override fun onActionDown() {
                shouldPlay = playbackController.isPlaying()
            }

            override fun onSeek(pos: Long, shouldKeepPlaying: Boolean) {
                playbackController.seekTo(pos.toInt())
                if(shouldKeepPlaying && shouldPlay) {
                    playbackController.play()
                }
                else {
                    playbackController.pause()
                }
                updateMarkers()

            }
        }
        // The small waveform checks the play button's selected state, which the playback listener
        // keeps equal to the playing state, instead of a touch-down snapshot.
        val waveClickCallback: WaveFormView.Callback = object : WaveFormView.Callback {
            override fun onActionDown() {
            }
            override fun onSeek(pos: Long, shouldKeepPlaying: Boolean) {
                playbackController.seekTo(pos.toInt())
                if(shouldKeepPlaying && binding.ivPlay.isSelected) {
                    playbackController.play()
                }
                else {
                    playbackController.pause()
                }
                updateMarkers()
            }
        }

        binding.waveFormView.callback = waveFormCallback
        binding.waveFormViewSmall.callback = waveClickCallback

        binding.waveFormView.soundFile = cheapSoundFile
        binding.waveFormViewSmall.soundFile = cheapSoundFile
        // Only the small overview waveform jumps to the touched point; the large one relies on its
        // drag callback.
        binding.waveFormViewSmall.seekOnTouch = true

        binding.progressBar.visibility = View.GONE
        // The play-state listener reports only changes, so the button is synced by hand with
        // whatever state the controller is in at load time.
        binding.ivPlay.setSelected(playbackController.isPlaying())
        // Each loaded track makes a new runnable and starts it; launchTimer removes the one posted
        // before, so only one loop runs.
        launchTimer()
        // Fresh waveform views start with no markers, so the saved positions are copied into them
        // before the buttons are restyled.
        reloadMarkers()
        updateMarkers()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the loop that onStop removed; run() updates at once and reposts itself every 50
        // ms.
        runnable?.run()
    }

    /**
     * Each tick sets both time labels and both waveform cursors from the controller's position,
     * then reposts itself after 50 ms.
     */
    private fun launchTimer() {
        // Removing the previous runnable before replacing it keeps only one loop posted on the
        // handler.
        runnable?.let { handler.removeCallbacks(it) }
        runnable = object : Runnable {
            override fun run() {
                updateCurrentTime()
                binding.waveFormView.position = playbackController.getCurrentPosition().toLong()
                binding.waveFormViewSmall.position = playbackController.getCurrentPosition().toLong()
                handler.postDelayed(this, 50)
            }
        }
        // The first tick runs right away so the labels and cursors update without waiting 50 ms.
        runnable!!.run()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the loop while the fragment is not visible stops posted ticks from updating
        // views in the background.
        runnable?.let { handler.removeCallbacks(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener writes to binding, so it must not outlive the view it belongs to.
        playbackController.removePlaybackListener(playbackListener)
    }

    private fun updateCurrentTime() {
        // The controller reports milliseconds and the labels use whole seconds, with
        // audioInfo.duration in the same unit: duration 200 and position 65 500 ms give 65 and
        // 135.
        binding.tvTimeCurrent.text = AudioUtils.getDurationFormatted(playbackController.getCurrentPosition() / 1000)
        binding.tvTimeLeft.text = AudioUtils.getDurationFormatted(audioInfo.duration - playbackController.getCurrentPosition() / 1000)
    }

    private fun initAudioInfo(cheapSoundFile: CheapSoundFile) {
        // A file with no audio info shows empty details, not the previous track's, and the timer
        // still has an audioInfo to read.
        audioInfo = cheapSoundFile.getAudioInfo() ?: AudioInfo()
        binding.tvAudioArtist.setText(audioInfo.artist)
        binding.tvAudioTitle.setText(audioInfo.title)
        binding.ivAudioImage.setImageBitmap(audioInfo.bitmap)
        binding.tvTimeLeft.setText(audioInfo.durationFormatted)
        binding.ivAudioImage.setVisibility(View.VISIBLE)
        binding.tvTimeLeft.setVisibility(View.VISIBLE)
        binding.tvTimeCurrent.setVisibility(View.VISIBLE)
        binding.tvAudioTitle.setVisibility(View.VISIBLE)
        binding.tvAudioArtist.setVisibility(View.VISIBLE)
    }

    //endregion

    //region UI
    private fun initPlayerListeners() {
        // The saved repeat and stop-after-current modes show as selected before the click
        // listeners are attached; each track load sets them again rather than flipping them.
        if(playbackController.repeatCurrentTrack()) {
            // Clearing the selection first means togglePremiumControl always ends on selected with
            // full alpha.
            binding.ivRepeatTrack.isSelected = false
            togglePremiumControl(binding.ivRepeatTrack)
        }
        if(playbackController.stopAfterCurrent()) {
            binding.ivStopAfterCurrent.isSelected = false
            togglePremiumControl(binding.ivStopAfterCurrent)
        }
        binding.ivRepeatTrack.setOnClickListener({ view: View ->
            togglePremiumControl(view)
            // The new selected state is passed to the controller, so the view and the playback
            // mode change together on each click.
            playbackController.setRepeatCurrentTrack(view.isSelected)
        })
        binding.ivStopAfterCurrent.setOnClickListener { view: View ->
            togglePremiumControl(view)
            playbackController.setStopAfterCurrent(view.isSelected)
        }

        binding.ivPlay.setOnClickListener {
            // The play button's selected state is not set here; it changes when the controller
            // reports the new state through the playback listener.
            playbackController.toggle()
        }
        binding.ivNext10s.setOnClickListener {
            // Offsets are in seconds; shiftPlayingPosition turns them into milliseconds and
            // ignores them while paused.
            shiftPlayingPosition(10)
        }
        binding.ivPrev10s.setOnClickListener {
            shiftPlayingPosition(-10)
        }
        binding.ivNextTrack.setOnClickListener {
            viewModel.selectNextCurrentTrack()
        }
        binding.ivPrevTrack.setOnClickListener {
            // The previous-track button restarts the current track at 0 ms and does not change
            // tracks.
            playbackController.seekTo(0)
        }
        binding.viewMinusTempo.setOnClickListener {
            // Each press moves the slider by 10 progress units, which is tempoRange / 5 percent,
            // matching the labels set in initTempoRange.
            binding.playbackSpeedSeekBar.progress = binding.playbackSpeedSeekBar.progress - 10
        }
        binding.viewPlusTempo.setOnClickListener {
            binding.playbackSpeedSeekBar.progress = binding.playbackSpeedSeekBar.progress + 10
        }
        // Progress 50 means normal speed. With tempoRange 10 the divisor is 50 / 10 = 5, so
        // progress 60 gives 1 + 10 / 5 / 100 = 1.02 and progress 0 gives 0.90.
        binding.playbackSpeedSeekBar.addProgressChangeListener{ progress -> playbackController.setSpeed(1f + ((progress - 50f) / (50 / tempoRange) / 100f)) }
        // The title uses integer arithmetic, so with tempoRange 10, progress 57 shows (7 / 5) =
        // "1%".
        binding.playbackSpeedSeekBar.setCustomTitleProvider{ progress -> ((progress - 50) / (50 / tempoRange)).toString() + "%" }
        binding.ivDeleteTag.setOnClickListener { onClickedDeleteTag() }

        val tagClicked = View.OnClickListener { v ->
            val view = v as TextView
            // The tag of each marker view is parsed as its index into markerPositions, so tags and
            // array slots must match.
            val markerIndex = view.tag.toString().toInt()
            toggleMarker(view, markerIndex)
        }

        binding.tvMarker1.setOnClickListener(tagClicked)
        binding.tvMarker2.setOnClickListener(tagClicked)
        binding.tvMarker3.setOnClickListener(tagClicked)
        binding.tvMarker4.setOnClickListener(tagClicked)
        binding.tvMarker5.setOnClickListener(tagClicked)
    }

    private fun togglePremiumControl(view: View) {
        view.toggle()
        // Premium toggles show their on or off state by alpha: full when selected, 0.2 when not.
        view.alpha = if(view.isSelected) 1f else 0.2f
    }

    private fun onClickedDeleteTag() {
        // A marker can be deleted only when playback sits exactly on its position, as after
        // tapping that marker; otherwise the method returns without change.
        var markerIndex = -1
        val markerPositions: Array<Long?> = viewModel.markerPositions
        for (i in markerPositions.indices) {
            val markerPosition: Long = markerPositions[i] ?: continue
            val currentPlayerPosition = playbackController.getCurrentPosition().toLong()
            if (markerPositions[i] != null && markerPosition == currentPlayerPosition) {
                markerIndex = i
                break
            }
        }
        if(markerIndex == -1) {
            return
        }
        // The marker is removed from both waveforms and from the view model, so the three stay in
        // step.
        binding.waveFormView.removeMarker(markerIndex)
        binding.waveFormViewSmall.removeMarker(markerIndex)
        viewModel.markerPositions[markerIndex] = null
        updateMarkers()
    }

    /**
     * Only filled slots are removed, and each slot is cleared in the waveforms and in the shared
     * array together.
     */
    private fun removeMarkers() {
        for (markerIndex in viewModel.markerPositions.indices) {
            if(viewModel.markerPositions[markerIndex] != null) {
                binding.waveFormView.removeMarker(markerIndex)
                binding.waveFormViewSmall.removeMarker(markerIndex)
                viewModel.markerPositions[markerIndex] = null
            }
        }
    }

    private fun reloadMarkers() {
        for (i in viewModel.markerPositions.indices) {
            val position: Long = viewModel.markerPositions[i] ?: continue// empty marker
            // A marker is added only where the view's marker differs from the saved one, so views
            // that already show it are not given a second copy.
            if(binding.waveFormViewSmall.markerPosition(i) != position) {
                binding.waveFormViewSmall.addMarker(i, position)
            }
            if(binding.waveFormView.markerPosition(i) != position) {
                binding.waveFormView.addMarker(i, position)
            }
        }
    }

    private fun updateMarkers() {
        // The marker buttons are looked up by markerPositions index, so the array can have at most
        // these five slots.
        val markers: Array<TextView> = arrayOf(
            binding.tvMarker1,
            binding.tvMarker2,
            binding.tvMarker3,
            binding.tvMarker4,
            binding.tvMarker5)
        // Finds the first marker whose saved position equals the current playback position; that
        // marker counts as selected.
        var selectedMarker = -1
        val markerPositions: Array<Long?> = viewModel.markerPositions
        for (i in markerPositions.indices) {
            val markerPosition: Long = markerPositions[i] ?: continue
            val currentPlayerPosition = playbackController.getCurrentPosition().toLong()
            if (markerPositions[i] != null && markerPosition == currentPlayerPosition) {
                selectedMarker = i
                break
            }
        }
        for (i in viewModel.markerPositions.indices) {
            val marker = markers[i]
            if (viewModel.markerPositions[i] != null) {
                marker.setBackgroundResource(R.drawable.bg_marker_added)
                marker.setTextColor(Color.BLACK)
                // The selected style shows only while paused, because a playing position moves
                // past the exact marker position at once.
                if (i == selectedMarker && !playbackController.isPlaying()) {
                    marker.setBackgroundResource(R.drawable.bg_marker_selected)
                }
            } else {
                marker.setBackgroundResource(R.drawable.bg_grey_border)
                marker.setTextColor(Color.WHITE)
            }
        }
        // The delete button looks active only in the same case in which onClickedDeleteTag will
        // remove something.
        if (selectedMarker != -1 && !playbackController.isPlaying()) {
            binding.ivDeleteTag.setBackgroundResource(R.drawable.bg_delete_marker)
            binding.ivDeleteTag.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        } else {
            binding.ivDeleteTag.setBackgroundResource(R.drawable.bg_grey_border)
            binding.ivDeleteTag.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * An empty slot saves the current position as a new marker in the array and both waveforms; a
     * filled slot seeks playback and both waveforms to its position.
     */
    private fun toggleMarker(view: TextView, markerIndex: Int) {
        val markerPosition = viewModel.markerPositions[markerIndex]
        if (markerPosition != null) {
            playbackController.seekTo(markerPosition.toInt())
            binding.waveFormView.moveToMarker(markerIndex)
            binding.waveFormViewSmall.moveToMarker(markerIndex)
        } else {
            viewModel.markerPositions[markerIndex] = playbackController.getCurrentPosition().toLong()
            binding.waveFormView.addMarker(markerIndex, playbackController.getCurrentPosition().toLong())
            binding.waveFormViewSmall.addMarker(
                markerIndex,
                playbackController.getCurrentPosition().toLong()
            )
        }
        updateMarkers()
    }

    private fun shiftPlayingPosition(offset: Int) {
        // Shifts are ignored while paused; the offset is converted from seconds to milliseconds
        // for the controller.
        if (!playbackController.isPlaying()) return
        playbackController.shiftPosition(offset * 1000)
    }

    private fun showTooltips() {
        // The list is rebuilt on every request, so the order and content follow the current
        // screen, such as whether the add-audio button is visible.
        tooltips.clear()

        val queueTooltip = TooltipParams()
        queueTooltip.stringRes = R.string.tooltip_queue
        queueTooltip.gravity = Tooltip.Gravity.LEFT
        // The queue tip has no target view; it is placed by screen offsets 28 dp in from the right
        // edge and 52 dp down, near the toolbar's queue item.
        queueTooltip.xOffset = DisplayUtils.getDisplayWidth(requireContext()) - DisplayUtils.dpToPx(requireContext(), 28)
        queueTooltip.yOffset = DisplayUtils.dpToPx(requireContext(), 52)
        tooltips.add(queueTooltip)

        // The add-tracks tip is included only while no track is loaded and its button is visible.
        if(binding.ivAddAudio.visibility == View.VISIBLE) {
            var tooltip = TooltipParams()
            tooltip.stringRes = R.string.tooltip_addTracks
            tooltip.targetView = binding.ivAddAudio
            tooltip.gravity = Tooltip.Gravity.BOTTOM
            tooltips.add(tooltip)
        }

        var tooltip = TooltipParams()
        tooltip.stringRes = R.string.tooltip_repeat
        tooltip.targetView = binding.ivRepeatTrack
        tooltip.gravity = Tooltip.Gravity.RIGHT
        tooltips.add(tooltip)

        tooltip = TooltipParams()
        tooltip.stringRes = R.string.tooltip_stopAfterCurrent
        tooltip.targetView = binding.ivStopAfterCurrent
        tooltip.gravity = Tooltip.Gravity.LEFT
        tooltips.add(tooltip)

        tooltip = TooltipParams()
        tooltip.stringRes = R.string.tooltip_slider
        tooltip.targetView = binding.playbackSpeedSeekBar
        tooltip.gravity = Tooltip.Gravity.TOP
        tooltips.add(tooltip)

        tooltip = TooltipParams()
        tooltip.stringRes = R.string.tooltip_marker
        tooltip.targetView = binding.tvMarker1
        tooltip.gravity = Tooltip.Gravity.TOP
        tooltips.add(tooltip)

        // Only the first tip is started here; later tips are reached through showTooltip with the
        // next index.
        showTooltip(0)
    }

    /**
     * A tip is anchored either to targetView or to xOffset and yOffset; gravity is lateinit and
     * must be set before the tip is shown.
     */
    class TooltipParams {
        var stringRes = 0
        lateinit var gravity: Tooltip.Gravity
        var xOffset: Int = 0
        var yOffset: Int = 0
        var targetView: View? = null
    }

    /**
     * An index past the end marks the tips as viewed for this install. Any other index is posted
     * to the root view, so the tip is shown after the current layout pass, when target views have
     * their positions.
     */
    fun showTooltip(tooltipNumber: Int) {
        if(tooltipNumber >= tooltips.size) {
            SharedPrefsStore.viewedTooltips = true
            return
        }
        val tooltipParams = tooltips[tooltipNumber]
        binding.root.post(PlayerFragmentShowTooltipRunnable(this, tooltipParams, tooltipNumber))
    }

    private fun initToolbar() {
        setFragmentBelowStatusBar(true)
        (binding.toolbar.navToolbar).navigationIcon = resources.getDrawable(R.drawable.ic_arrow_down, null)
        setToolbar(binding.toolbar.navToolbar)
        // The player hides the app's bottom controls while it is shown.
        hideBottomControls()
    }

    private fun enableAudioControls(isEnabled: Boolean) {
        // Premium controls need both a loaded track and a pro user; basic transport needs only a
        // track.
        val isPremium = isEnabled && isProPlayer
        var iconColor: Int
        var borderColor: Int
        var positiveActionColor: Int
        // The premium accent color is also used for the premium border color.
        val negativeActionColor: Int = ContextCompat.getColor(requireContext(), R.color.onboarding_cta)

        if(isEnabled) {
            iconColor = ContextCompat.getColor(requireContext(), android.R.color.white)
        }
        else {
            iconColor = ContextCompat.getColor(requireContext(), R.color.colorDisabled)
        }
        if(isPremium) {
            borderColor = negativeActionColor
            positiveActionColor = ContextCompat.getColor(requireContext(), R.color.colorSDMediumBlue)
        }
        else {
            borderColor = ContextCompat.getColor(requireContext(),R.color.colorDisabled)
            positiveActionColor = ContextCompat.getColor(requireContext(),R.color.colorDisabled)
        }

        binding.ivPlay.enabled(isEnabled)
        binding.ivPrevTrack.enabled(isEnabled)
        binding.ivPrevTrack.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.ivNextTrack.enabled(isEnabled)
        binding.ivNextTrack.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.ivPrev10s.enabled(isEnabled)
        binding.ivPrev10s.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.ivNext10s.enabled(isEnabled)
        binding.ivNext10s.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.ivRepeatTrack.enabled(isPremium)
        binding.ivStopAfterCurrent.enabled(isPremium)
        binding.playbackSpeedSeekBar.enabled(isPremium)
        binding.tvMarker1.setBackgroundStrokeColor(iconColor, 2)
        binding.tvMarker1.setTextColor(iconColor)
        binding.tvMarker2.setBackgroundStrokeColor(iconColor, 2)
        binding.tvMarker2.setTextColor(iconColor)
        binding.tvMarker3.setBackgroundStrokeColor(iconColor, 2)
        binding.tvMarker3.setTextColor(iconColor)
        binding.tvMarker4.setBackgroundStrokeColor(iconColor, 2)
        binding.tvMarker4.setTextColor(iconColor)
        binding.tvMarker5.setBackgroundStrokeColor(iconColor, 2)
        binding.tvMarker5.setTextColor(iconColor)
        binding.viewPlusTempo.setBackgroundStrokeColor(borderColor, 2)
        binding.tvMinusTempo.setTextColor(positiveActionColor)
        binding.viewMinusTempo.setBackgroundStrokeColor(positiveActionColor, 2)
        binding.tvPlusTempo.setTextColor(borderColor)
        binding.ivDeleteTag.enabled(isPremium)
        binding.ivDeleteTag.setBackgroundStrokeColor(iconColor, 2)
    }

    private fun initGestureDetector() {
        // A fling whose angle FlingDirection maps to DOWN closes the player; other flings are not
        // handled here.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val startX = e1!!.x
                val startY = e1.y
                val endX = e2!!.x
                val endY = e2.y
                val direction = getDirection(startX, startY, endX, endY)
                if (direction == FlingDirection.DOWN) {
                    navigateBack()
                    return true
                }
                return false
            }

            fun getDirection(x1: Float, y1: Float, x2: Float, y2: Float): FlingDirection? {
                val angle = getAngle(x1, y1, x2, y2)
                return FlingDirection.fromAngle(angle)
            }

            // In UI coordinates (x increasing to the right, y increasing downwards), and in the range
            // [0..360).
            fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {
                // Straight down (x2 = x1, y2 > y1) gives atan2(-, 0) = -π/2, then π/2, 90°, +180 =
                // 270°; straight right gives 0 + π, 180°, +180, 360 % 360 = 0°.
                val rad = atan2(y1.toDouble() - y2, x2.toDouble() - x1) + Math.PI
                return (rad * 180 / Math.PI + 180) % 360
            }
        })
        // Returning true claims every touch that reaches the root, so the detector gets the whole
        // down, move and up sequence it needs to find a fling.
        binding.root.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    //endregion
}

/**
 * Gives the badge the parent's full drawing rectangle as bounds, then lets the badge place itself
 * against the anchor inside that parent.
 */
private fun BadgeDrawable.setBoundsFor(anchor: View, parent: FrameLayout) {
    val parentRect = Rect()
    parent.getDrawingRect(parentRect)
    this.bounds = parentRect
    updateBadgeCoordinates(anchor, parent)
}
