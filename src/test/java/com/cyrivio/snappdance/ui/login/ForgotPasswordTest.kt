/*
 * Walks the whole password-reset path for a verified e-mail account. The path runs from login home
 * to forgot-password, through the shared code screen with the "reset" code, and on to the
 * new-password form. On the way it checks that an empty e-mail field and an empty password field
 * each show their error without showing progressWrapper, which is the test's evidence that nothing
 * was sent. It then returns to sign-in, where the old password must fail with the server's message
 * and the new one must log in as the same user.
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
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Runs against the backend stand-in (stubs/parse-server). */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @After
    fun signOut() = ParseUser.logOut()

    @Test
    fun resetWithTheSentCodeReplacesThePassword() {
        val email = newEmail()
        // The e-mail is set as both username and email, and the account is marked verified, so the
        // later login with the new password goes straight home and not to the code screen.
        SDUser().apply { username = email; setEmail(email); setPassword("old-secret"); accountVerified = true }.signUp()
        // signUp makes this user current, so logging out here is what makes the activity start on
        // login home.
        ParseUser.logOut()
        SharedPrefsStore.completedOnboarding = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shows(R.id.login_button) }
        activity.tap(R.id.login_button)
        waitFor { activity.shows(R.id.forgot_password_button) }
        activity.tap(R.id.forgot_password_button)
        waitFor { activity.shows(R.id.recoverPasswordButton) }
        // An empty field is not sent: its error shows and the form comes back.
        activity.tap(R.id.recoverPasswordButton)
        waitFor { activity.findViewById<TextInputLayout>(R.id.usernameInputLayout).error == "E-mail or phone number is required" }
        // A hidden progressWrapper is taken as proof that the empty form sent no request.
        assertFalse(activity.shows(R.id.progressWrapper))

        activity.type(R.id.emailPhoneEditText, email)
        activity.tap(R.id.recoverPasswordButton)
        // The reset flow reuses the verification screen, so the same button and code field are
        // driven here, this time with the "reset" code.
        waitFor { activity.shows(R.id.validateAccountButton) }
        activity.type(R.id.codeEditText, sentCode(email, "reset"))
        activity.tap(R.id.validateAccountButton)
        waitFor { activity.shows(R.id.resetPasswordButton) }
        activity.tap(R.id.resetPasswordButton)
        waitFor { activity.findViewById<TextInputLayout>(R.id.passwordInputLayout).error == "Password is required" }
        // Same check as for the e-mail field: the missing password is caught before any call and
        // no progress is shown.
        assertFalse(activity.shows(R.id.progressWrapper))
        activity.type(R.id.passwordEditText, "new-secret")
        activity.tap(R.id.resetPasswordButton)

        // Back to sign-in, where the old password fails and the new one logs in.
        waitFor { activity.shows(R.id.login_home_title) }
        activity.tap(R.id.login_button)
        waitFor { activity.shows(R.id.username_text_input_layout) }
        activity.type(R.id.emailPhoneEditText, email)
        // The old password is tried first; it must now be refused with the server's
        // invalid-credentials text.
        activity.type(R.id.passwordEditText, "old-secret")
        activity.tap(R.id.login_button)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Invalid username/password.", ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        activity.type(R.id.passwordEditText, "new-secret")
        activity.tap(R.id.login_button)
        waitFor { activity.shows(R.id.recyclerPackages) }
        // A successful login with the new password must leave this account, not some earlier one,
        // as the current user.
        assertEquals(email, ParseUser.getCurrentUser().username)
    }
}
