// Stand-in for Parse's ParseFacebookUtils: Facebook sign-in is not available here, so every login answers "not signed in".
package com.parse.facebook

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.parse.LogInCallback
import com.parse.ParseException

object ParseFacebookUtils {

    /** Nothing to set up: there is no Facebook SDK behind this. */
    @JvmStatic
    fun initialize(context: Context) {
    }

    /** No Facebook activity is ever started, so no result is ever ours. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    /** Always fails: the callback gets a null user and a ParseException, on the main thread. */
    @JvmStatic
    fun logInWithReadPermissionsInBackground(
        fragment: Fragment,
        permissions: Collection<String>,
        callback: LogInCallback?
    ) {
        if (callback == null) return
        // Every call fails; Parse's own utility starts a Facebook login.
        val error = ParseException(ParseException.OTHER_CAUSE, "Facebook sign-in is not available")
        Handler(Looper.getMainLooper()).post { callback.done(null, error) }
    }
}
