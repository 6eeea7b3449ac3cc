package com.cyrivio.snappdance

import android.Manifest
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf

/**
 * What the device does for the app before it starts: grants the normal permissions the manifest
 * asks for and starts WorkManager as its manifest provider would. Named in robolectric.properties.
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
    }
}
