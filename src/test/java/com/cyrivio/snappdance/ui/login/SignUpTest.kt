/*
 * Checks e-mail sign-up from login home. Setup opens the sign-up form and fills the name, e-mail
 * and password fields, but leaves the terms box unticked. With the box ticked, signing up must
 * create the current user and reach the code screen with a six-character "verify" code. Without
 * it, the terms message must turn the error colour and no account may be created.
 */
package com.cyrivio.snappdance.ui.login

import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Runs against the backend stand-in (stubs/parse-server). */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private lateinit var activity: MainActivity
    /**
     * JUnit builds a new instance for each test, so each test signs up with its own address from
     * newEmail.
     */
    private val email = newEmail()

    @Before
    fun openSignUp() {
        SharedPrefsStore.completedOnboarding = true
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shows(R.id.sign_up_email_button) }
        activity.tap(R.id.sign_up_email_button)
        waitFor { activity.shows(R.id.firstNameInputLayout) }
        activity.type(R.id.firstNameEditText, "Tess")
        activity.type(R.id.lastNameEditText, "Tester")
        activity.type(R.id.emailPhoneEditText, email)
        // Every field but the terms checkbox is filled here, so each test decides only whether the
        // box is ticked.
        activity.type(R.id.passwordEditText, "secret12")
    }

    @After
    fun signOut() = ParseUser.logOut()

    @Test
    fun signingUpWithTermsTickedLeadsToTheCodeScreen() {
        activity.tap(R.id.termsCheckbox)
        activity.tap(R.id.signUpButton)
        waitFor { activity.shows(R.id.validateAccountButton) }
        assertEquals(email, ParseUser.getCurrentUser().username)
        // The length check shows that a six-character verify code exists for this e-mail.
        assertEquals(6, sentCode(email, "verify").length)
    }

    @Test
    fun termsNotTickedShowsTheTermsMessageInTheErrorColour() {
        assertFalse(activity.findViewById<CheckBox>(R.id.termsCheckbox).isChecked)
        activity.tap(R.id.signUpButton)
        // The terms text colour is compared with R.color.error resolved for this activity.
        assertEquals(ContextCompat.getColor(activity, R.color.error), activity.findViewById<TextView>(R.id.termsMessage).currentTextColor)
        assertTrue(activity.shows(R.id.signUpButton))
        // The button stays on screen and no user exists, so the unticked box stopped the sign-up
        // before any account was made.
        assertEquals(null, ParseUser.getCurrentUser())
    }
}
