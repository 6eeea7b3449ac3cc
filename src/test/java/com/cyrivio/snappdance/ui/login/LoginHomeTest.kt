/*
 * Checks the login home screen that MainActivity shows when onboarding is done and no user is
 * signed in. It checks the title and button texts, that bottom navigation is hidden, and where
 * each of the three buttons leads. It also covers a stored unverified user who has been deleted on
 * the server, who must still get the login form. Most tests move time forward with idle(), a fixed
 * 500 ms on the main looper, instead of waiting on a condition.
 */
package com.cyrivio.snappdance.ui.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.masterCall
import com.cyrivio.snappdance.newEmail
import com.cyrivio.snappdance.shows
import com.cyrivio.snappdance.waitFor
import com.cyrivio.snappdance.ui.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginHomeTest {

    private lateinit var activity: MainActivity

    /**
     * Runs the main-looper tasks that fall due within 500 ms of simulated time; work that takes
     * longer than that is not waited for.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Before
    fun startWithNoSignedInUser() {
        // This flag must be set before the activity is built, or the activity may open on
        // onboarding instead of login home.
        SharedPrefsStore.completedOnboarding = true
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    @After
    fun signOut() = ParseUser.logOut()

    @Test
    fun showsTitleAndThreeButtons() {
        assertEquals("Dance with us", text(R.id.login_home_title))
        assertEquals("Sign up with e-mail", text(R.id.sign_up_email_button))
        assertEquals("Continue with Facebook", text(R.id.sign_up_facebook))
        assertEquals("Log in", text(R.id.login_button))
        // The bottom navigation must be GONE, not just INVISIBLE, while no one is signed in.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigation).visibility)
    }

    @Test
    fun signUpWithEmailOpensTheSignUpFields() {
        activity.findViewById<View>(R.id.sign_up_email_button).performClick()
        idle()
        // All four sign-up fields must be shown at once after a single click.
        for (id in listOf(R.id.firstNameInputLayout, R.id.lastNameInputLayout, R.id.emailPhoneInputLayout, R.id.passwordInputLayout)) {
            assertTrue(activity.findViewById<TextInputLayout>(id).isShown)
        }
        assertEquals("First name", activity.findViewById<TextInputLayout>(R.id.firstNameInputLayout).hint.toString())
    }

    @Test
    fun facebookEndsAtNotSignedInWithoutLeavingLoginHome() {
        activity.findViewById<View>(R.id.sign_up_facebook).performClick()
        idle()
        // Facebook login is expected to fail here, and the screen must stay on login home with its
        // title still visible.
        assertEquals("Dance with us", text(R.id.login_home_title))
        assertTrue(activity.findViewById<View>(R.id.login_home_title).isShown)
    }

    @Test
    fun aStoredUnverifiedUserWhoseRefreshFailsCanSignInAgain() {
        val email = newEmail()
        SDUser().apply { username = email; setEmail(email); setPassword("password1"); accountVerified = false }.signUp()
        // The user is deleted on the server with a master-key call while its session stays stored
        // locally, so the next activity's refresh of that user fails.
        masterCall("DELETE", "users/${ParseUser.getCurrentUser().objectId}", "{}")
        // A fresh activity is needed, because the one from @Before started before this user
        // existed.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shows(R.id.login_button) }
        activity.findViewById<View>(R.id.login_button).performClick()
        idle()
        assertTrue(activity.findViewById<View>(R.id.passwordEditText).isShown)
    }

    @Test
    fun logInOpensTheLoginFields() {
        activity.findViewById<View>(R.id.login_button).performClick()
        idle()
        // The login form is identified by its username field hint, and the password field must be
        // visible too.
        assertEquals("E-mail or phone number", activity.findViewById<TextInputLayout>(R.id.username_text_input_layout).hint.toString())
        assertTrue(activity.findViewById<View>(R.id.passwordEditText).isShown)
    }
}
