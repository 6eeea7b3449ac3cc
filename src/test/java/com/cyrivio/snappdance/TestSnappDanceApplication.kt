package com.cyrivio.snappdance

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyrivio.snappdance.service.MediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * What the device does for the app before it starts: grants the normal permissions the manifest
 * asks for, is on Wi-Fi as a phone at home is, tells the media player each file's length, starts
 * WorkManager as its manifest provider would and binds the playback service.
 * Named in robolectric.properties.
 */
class TestSnappDanceApplication : SnappDanceApplication() {

    override fun onCreate() {
        // Runs before super.onCreate, so the app's own start-up already holds these permissions.
        shadowOf(this).grantPermissions(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE
        )
        // WorkManager keeps its instance in statics, which outlive the previous test's app.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // initialize throws when an instance already exists, so both the static instance and the
        // delegate are cleared first.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(this, Configuration.Builder().setDefaultProcessName(packageName).build())
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Every test starts on Wi-Fi; a test that needs cellular replaces these capabilities
        // itself.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Robolectric's MediaPlayer plays no audio and asks for the length; the app's files are 16 kHz 16-bit mono WAV.
        val path = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // The length is in ms: (file bytes - 44-byte header) / 32 bytes per ms (16,000 samples × 2
        // bytes per second). A 24 s file of 768,044 bytes gives 24,000.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            ShadowMediaPlayer.MediaInfo(((File(path.get(source) as String).length() - 44) / 32).toInt(), 0)
        }
        // Everything above must be in place before the app's onCreate runs.
        super.onCreate()
        // The host creates a bound service on bindService; Robolectric hands over the binder set here.
        val playbackService = Robolectric.setupService(MediaPlaybackService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, MediaPlaybackService::class.java),
            playbackService.onBind(Intent(this, MediaPlaybackService::class.java))
        )
    }
}
