/*
 * Runs as an Android service that owns one MediaPlayer, one MediaSessionCompat and one media-style
 * notification, and hands itself to bound clients as a PlaybackController through the Binder from
 * onBind. onCreate builds the player first, then the session, then the notification builder,
 * because the builder's MediaStyle reads the session token. A track chosen with changeCurrentTrack
 * is reset and prepared from its file path before play() starts it, moves the service to the
 * foreground and redraws the notification. Notification buttons come back as intents to
 * onStartCommand or MainActivity, and registered PlaybackListeners hear of play state changes and
 * finished tracks.
 */
package com.cyrivio.snappdance.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.player.PlaybackController
import com.cyrivio.snappdance.ui.player.PlaybackListener
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile

class MediaPlaybackService : Service(), PlaybackController {
    /**
     * Read by the completion listener; stopAfterCurrent is checked first, so it wins when both are
     * set.
     */
    private var repeatCurrentTrack: Boolean = false
    private var stopAfterCurrent: Boolean = false

    /**
     * Null means no track is selected: playCurrentTrack then does nothing and getTrackProgress
     * reports 0.
     */
    private var currentTrack: CheapSoundFile? = null

    private lateinit var player: MediaPlayer
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManager

    /**
     * The same id is passed to startForeground and notify, so each update replaces the one
     * notification instead of adding another.
     */
    private val notificationId = 42
    private val channelId = "PlaybackChannelId"

    private val binder = Callback()

    /**
     * Bound clients cast the IBinder from onBind to this class to reach the service's
     * PlaybackController methods.
     */
    inner class Callback : Binder() {
        fun getPlaybackController(): PlaybackController = this@MediaPlaybackService
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Actions come from getServiceIntent; "actionPreviousTrack" restarts the current track at
        // 0 rather than changing track, and any other action is ignored.
        when (intent?.action) {
            "actionToggle" -> toggle()
            "actionPreviousTrack" -> seekTo(0)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        initMediaPlayer()
        initMediaSession()
        initNotifications()
        // Channels exist only from API 26 on; the builder already names channelId, and the channel
        // just has to exist before the first notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun initNotifications() {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
            setNotificationSilent()
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setSmallIcon(R.drawable.ic_notification)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setContentIntent(getActivityIntent("actionOpenPlayer"))

            // run returns the style itself; indices 0, 1 and 2 match the three actions
            // getNotification adds in order: previous, play/pause, next.
            val mediaStyle = MediaStyle().run {
                setMediaSession(mediaSession.sessionToken)
                setShowActionsInCompactView(0, 1, 2)
            }
            setStyle(mediaStyle)
            setPriority(NotificationCompat.PRIORITY_LOW)
        }
    }

    private fun getMetaData(audioInfo: AudioInfo): MediaMetadataCompat = MediaMetadataCompat.Builder().apply {
        putText(MediaMetadataCompat.METADATA_KEY_TITLE, audioInfo.title)
        putText(MediaMetadataCompat.METADATA_KEY_ARTIST, audioInfo.artist)
        putText(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, audioInfo.artist)
        putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, audioInfo.bitmap)
    }.build()

    private fun initMediaSession() {
        val state = PlaybackStateCompat.Builder().apply {
            setActiveQueueItemId(MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong())
            setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP)
            // The session starts out reporting playing at position 0 with speed 1.
            setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f)
        }
        mediaSession = MediaSessionCompat(this, "tag").apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            isActive = true
            setPlaybackState(state.build())
        }
    }

    private fun initMediaPlayer() {
        player = MediaPlayer().apply {
            setOnCompletionListener {
                // On completion: do nothing if stopping after this track; if repeating,
                // changeCurrentTrack sees the same path and calls start, which plays the finished
                // track again from the beginning; otherwise listeners decide what comes next.
                if (stopAfterCurrent) return@setOnCompletionListener
                else if (repeatCurrentTrack) changeCurrentTrack(currentTrack)
                else listeners.forEach { it.onFinishedPlayingCurrentTrack() }
            }
        }
    }

    private fun playCurrentTrack() {
        if (currentTrack == null) return
        player.apply {
            // A MediaPlayer must be reset before it accepts a new data source; prepare is
            // synchronous, so the calling thread waits until the file is ready.
            reset()
            setDataSource(currentTrack?.absolutePath)
            prepare()
        }
        play()
    }

    private fun startForeground() {
        // Callers reach this only through play(), which requires a current track; a track with no
        // audio info shows empty details.
        val audioInfo = currentTrack?.audioInfo ?: AudioInfo()
        mediaSession.setMetadata(getMetaData(audioInfo))
        startForeground(notificationId, getNotification())
    }

    private fun getNotification(): Notification  = notificationBuilder.apply{
        val artist = currentTrack?.audioInfo?.artist
        setContentTitle(artist)
        setContentText(currentTrack?.audioInfo?.title)
        setLargeIcon(currentTrack?.audioInfo?.bitmap)

        // The builder is reused for every update, so without clearing, each call would append
        // three more actions.
        mActions.clear()
        val playPauseResource = when {
            // The icon follows the player's state at call time, which is why play() and pause()
            // rebuild the notification only after changing the player.
            player.isPlaying -> R.drawable.ic_notification_pause
            else -> R.drawable.ic_notification_play
        }
        addAction(R.drawable.ic_notification_previous, "Previous", getServiceIntent("actionPreviousTrack"))
        addAction(playPauseResource, "Play", getServiceIntent("actionToggle"))
        // Unlike the other two buttons, "Next" is delivered to MainActivity, not to this service.
        addAction(R.drawable.ic_notification_next, "Next", getActivityIntent("actionNextTrack"))
    }.build()

    private fun getServiceIntent(intentAction: String): PendingIntent  {
        val playIntent = Intent(this, this::class.java)
        playIntent.action = intentAction
        // Both helpers share request code 101; PendingIntents differing only in action still stay
        // distinct, and FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        return PendingIntent.getService(this, 101, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getActivityIntent(intentAction: String): PendingIntent  {
        val intent = Intent(this, MainActivity::class.java).apply {
            // SINGLE_TOP delivers the intent to a MainActivity already on top instead of stacking
            // a new instance.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = intentAction
        }
        return PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channel = NotificationChannel(channelId, getString(R.string.playbackChannel), NotificationManager.IMPORTANCE_LOW).apply {
           lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(channel)
    }

    override fun onDestroy() {
        super.onDestroy()

        mediaSession.release()
        player.stop()
        player.release()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun pause() {
        // stopForeground(false) keeps the notification but lets it be dismissed; it is then
        // reposted to swap the pause icon for play.
        if(!player.isPlaying) return
        player.pause()
        stopForeground(false)
        notificationManager.notify(notificationId, getNotification())
        updateListeners()
    }

    override fun play() {
        player.start()
        // A speed requested while stopped is applied only once the player is running, then
        // cleared.
        if (speedToUpdate != -1f) {
            setSpeed(speedToUpdate)
            speedToUpdate = -1f
        }
        startForeground()
        notificationManager.notify(notificationId, getNotification())
        updateListeners()
    }

    override fun toggle() {
        when {
            player.isPlaying -> pause()
            else -> play()
        }
    }

    private fun updateListeners() {
        listeners.forEach { it.onPlayStateChanged(player.isPlaying) }
    }

    override fun nextTrack() {
        playCurrentTrack()
    }
    override fun getCurrentPosition() = player.currentPosition

    override fun getTrackProgress(): Int {
        currentTrack?.audioInfo ?: return 0
        // Percent of the track played; the 100L makes the product a Long so long tracks don't
        // overflow Int, e.g. 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
        return (player.currentPosition * 100L / player.duration).toInt()
    }

    override fun changeCurrentTrack(track: CheapSoundFile?) {
        // A matching path, including both being null, only resumes playback; a different track
        // resets the player, and null also drops foreground status and its notification.
        if (currentTrack?.absolutePath == track?.absolutePath) {
            player.start()
        } else {
            currentTrack = track
            player.reset()
            if (track == null) stopForeground(true)
            else playCurrentTrack()
        }
    }

    override fun shiftPosition(offset: Int) {
        player.seekTo(player.currentPosition + offset)
    }

    override fun isPlaying() = player.isPlaying

    override fun seekTo(position: Int) {
        // Clamps the target: below 0 goes to 0, past the end lands one second before it, e.g.
        // 200000 on a 180000 ms track seeks to 179000.
        val newPosition = when {
            position < 0 -> 0
            position > player.duration -> player.duration - 1000
            else -> position
        }
        player.seekTo(newPosition)
    }

    override fun setStopAfterCurrent(shouldStop: Boolean) {
        this.stopAfterCurrent = shouldStop
    }

    override fun setRepeatCurrentTrack(repeat: Boolean) {
        this.repeatCurrentTrack = repeat
    }

    override fun stopAfterCurrent() = this.stopAfterCurrent

    override fun repeatCurrentTrack() = this.repeatCurrentTrack

    // Speed requested while not playing; -1 means none is pending
    private var speedToUpdate = -1F
    override fun getCurrentSpeed() =
            when {
                // A pending speed is reported first; otherwise reading playbackParams can throw
                // IllegalStateException in some player states, and 1.0 is returned then.
                speedToUpdate != -1F -> speedToUpdate
                else -> try {
                    player.playbackParams.speed
                } catch (e: IllegalStateException) {
                    1.0F
                }
            }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setSpeed(newSpeed: Float) {
        // While not playing, the speed is only stored; play() applies it after start.
        if (!isPlaying()) {
            speedToUpdate = newSpeed
            return
        }

        val params = PlaybackParams().apply {
            this.speed = newSpeed
        }
        player.playbackParams = params
        updateListeners()
    }

    /**
     * A set, so adding the same listener twice has no effect; it is notified by updateListeners
     * and the completion listener.
     */
    private val listeners = mutableSetOf<PlaybackListener>()

    override fun addPlaybackListener(listener: PlaybackListener) {
        listeners.add(listener)
    }

    override fun removePlaybackListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

}
