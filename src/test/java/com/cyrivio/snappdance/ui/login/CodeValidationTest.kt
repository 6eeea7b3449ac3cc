/*
 * Checks the account-verification code screen. An unverified user is signed up and kept as the
 * current session, so MainActivity opens on the validate screen instead of the login home. A wrong
 * code must show the incorrect-code alert and leave the user on that screen. After the alert is
 * dismissed, the value sentCode returns for this e-mail and "verify" must lead to the screen that
 * holds recyclerPackages.
 */
package com.cyrivio.snappdance.ui.login

import android.widget.TextView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.newEmail
import com.cyrivio.snappdance.sentCode
import com.cyrivio.snappdance.shows
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.type
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.waitFor
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Runs against the backend stand-in (stubs/parse-server). */
@RunWith(RobolectricTestRunner::class)
class CodeValidationTest {

    /**
     * Logging out after each test stops the session created by signUp from carrying into later
     * tests.
     */
    @After
    fun signOut() = ParseUser.logOut()

    @Test
    fun storedUnverifiedUserIsAskedForTheCodeAndOnlyTheRightOneLeadsHome() {
        val email = newEmail()
        // signUp leaves this user as the current user, and accountVerified = false is what routes
        // the activity to the code screen rather than home.
        SDUser().apply { username = email; setPassword("secret12"); accountVerified = false }.signUp()
        SharedPrefsStore.completedOnboarding = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shows(R.id.validateAccountButton) }

        // This value is used as the rejected code; the assertion below expects the exact server
        // message for a mismatch.
        activity.type(R.id.codeEditText, "000000")
        activity.tap(R.id.validateAccountButton)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("The code is incorrect.", ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The alert is dismissed before the second attempt so the retry is made on the code screen
        // again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        activity.type(R.id.codeEditText, sentCode(email, "verify"))
        activity.tap(R.id.validateAccountButton)
        waitFor { activity.shows(R.id.recyclerPackages) }
    }
}
