/*
 * Drives the login form that opens from login home's login button. Each test starts after the
 * shared setup has opened that form. The tests cover a successful e-mail login, and a phone number
 * rewritten in the field to a +1 form before it is sent. They also cover a wrong password that
 * surfaces the server's error in an alert, and inline validation errors that stop the login button
 * from sending anything. Success is judged by reaching the screen that holds recyclerPackages and
 * by ParseUser's current user.
 */
package com.cyrivio.snappdance.ui.login

import android.view.View
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.shows
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.type
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.waitFor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Runs against the backend stand-in (stubs/parse-server). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: MainActivity

    @Before
    fun openLogin() {
        SharedPrefsStore.completedOnboarding = true
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shows(R.id.login_button) }
        activity.tap(R.id.login_button)
        // The form counts as open once username_text_input_layout is shown; each test starts from
        // this state.
        waitFor { activity.shows(R.id.username_text_input_layout) }
    }

    @After
    fun signOut() = ParseUser.logOut()

    /**
     * Fills the username field, then the password field, then taps the button, so validation sees
     * both values before the tap.
     */
    private fun logIn(username: String, password: String) {
        activity.type(R.id.emailPhoneEditText, username)
        activity.type(R.id.passwordEditText, password)
        activity.tap(R.id.login_button)
    }

    @Test
    fun emailAndPasswordLeadHome() {
        // This account is not created here; the test needs it to already exist on the backend with
        // this password.
        logIn("alice@example.test", "password1")
        waitFor { activity.shows(R.id.recyclerPackages) }
        assertEquals("alice@example.test", ParseUser.getCurrentUser().username)
    }

    @Test
    fun phoneNumberIsNormalisedBeforeLogin() {
        activity.type(R.id.emailPhoneEditText, "(555) 010-0001")
        // The field must rewrite "(555) 010-0001" to "+15550100001": the formatting is removed, +1
        // is added in front, and the result is used as the login username below.
        waitFor { activity.findViewById<TextInputEditText>(R.id.emailPhoneEditText).text.toString() == "+15550100001" }
        activity.type(R.id.passwordEditText, "password1")
        activity.tap(R.id.login_button)
        waitFor { activity.shows(R.id.recyclerPackages) }
        assertEquals("+15550100001", ParseUser.getCurrentUser().username)
    }

    @Test
    fun wrongPasswordShowsTheServerError() {
        logIn("alice@example.test", "not-her-password")
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Invalid username/password.", dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        // A refused login must leave no current user.
        assertNull(ParseUser.getCurrentUser())
    }

    @Test
    fun emptyOrMalformedFieldsShowTheirErrorsAndSendNothing() {
        activity.type(R.id.emailPhoneEditText, "not an address")
        activity.type(R.id.passwordEditText, "")
        // The errors show up from typing alone, before the button is tapped.
        waitFor { activity.findViewById<TextInputLayout>(R.id.username_text_input_layout).error != null }
        assertEquals("Enter a valid e-mail or phone number", activity.findViewById<TextInputLayout>(R.id.username_text_input_layout).error.toString())
        assertEquals("Enter your password", activity.findViewById<TextInputLayout>(R.id.password_input_layout).error.toString())

        activity.tap(R.id.login_button)
        // After the tap the form stays in place, the progress overlay stays GONE, and no session
        // exists, so an invalid form sends no request.
        assertTrue(activity.shows(R.id.login_scroll_view))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressWrapper).visibility)
        assertNull(ParseUser.getCurrentUser())
    }
}
