package com.cyrivio.snappdance

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyrivio.snappdance.service.MediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the device does for the app before it starts: grants the normal permissions the manifest
 * asks for, starts WorkManager as its manifest provider would and binds the playback service.
 * Named in robolectric.properties.
 */
class TestSnappDanceApplication : SnappDanceApplication() {

    override fun onCreate() {
        shadowOf(this).grantPermissions(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE
        )
        // WorkManager keeps its instance in statics, which outlive the previous test's app.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(this, Configuration.Builder().setDefaultProcessName(packageName).build())
        super.onCreate()
        // The host creates a bound service on bindService; Robolectric hands over the binder set here.
        val playbackService = Robolectric.setupService(MediaPlaybackService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, MediaPlaybackService::class.java),
            playbackService.onBind(Intent(this, MediaPlaybackService::class.java))
        )
    }
}
