// Stand-in for Urban Airship's UAirship: no push service here; keeps the user's notification switch in SharedPreferences.
package com.urbanairship

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class UAirship private constructor(app: Application) {

    val pushManager = PushManager(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    /** Holds only the user's "notifications on" choice; nothing is ever sent or received. */
    class PushManager internal constructor(private val prefs: SharedPreferences) {
        // Only a local flag: no channel is registered and nothing reaches a push service.
        var userNotificationsEnabled: Boolean
            get() = prefs.getBoolean(KEY_ENABLED, false)
            set(value) {
                prefs.edit().putBoolean(KEY_ENABLED, value).apply()
            }
    }

    companion object {
        private const val PREFS_NAME = "com.urbanairship.stub"
        private const val KEY_ENABLED = "user_notifications_enabled"

        @Volatile
        private var instance: UAirship? = null

        /** Sets up the shared instance; later calls keep the first one. */
        @JvmStatic
        fun takeOff(app: Application) {
            synchronized(this) {
                if (instance == null) instance = UAirship(app)
            }
        }

        /** The instance made by takeOff; throws IllegalStateException before that. */
        @JvmStatic
        fun shared(): UAirship =
            instance ?: throw IllegalStateException("UAirship.takeOff() must be called before shared()")
    }
}
