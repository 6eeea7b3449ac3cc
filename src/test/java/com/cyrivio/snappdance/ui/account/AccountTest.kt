/*
 * Exercises the account screen of a newly created user, opened from home: the rows it lists, a new
 * profile image through the picker, restoring purchases, the settings toggles, the share, web and
 * mail intents, logging out, and reaching the account from the library as well. Each test starts
 * from the state openAccountFromHome leaves, an AccountFragment that already shows its "Log out"
 * row, and signOut ends the Parse session afterwards. Intents the screen starts are read back from
 * the activity's shadow in the order they were started, and picker results are fed back through
 * the same shadow.
 */
package com.cyrivio.snappdance.ui.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.allViews
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.newUser
import com.cyrivio.snappdance.openHome
import com.cyrivio.snappdance.screen
import com.cyrivio.snappdance.tapText
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.library.LibraryFragment
import com.cyrivio.snappdance.ui.login.loginHome.LoginHomeFragment
import com.cyrivio.snappdance.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.parse.ParseUser
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private lateinit var activity: MainActivity

    /**
     * Looked up again on each call, because the list is found by id in whichever screen is
     * current.
     */
    private fun list() = activity.findViewById<View>(R.id.recycler)

    @Before
    fun openAccountFromHome() {
        // Each test gets its own new user, so a changed image or setting never comes from an
        // earlier test.
        activity = openHome(newUser())
        shadowOf(activity).clickMenuItem(R.id.profile)
        // Setup counts as done only once the account screen has drawn its last row.
        waitFor { activity.screen() is AccountFragment && "Log out" in texts(list()) }
    }

    @After
    fun signOut() {
        // Ends the Parse session, so the next test's signed-in state comes only from its own
        // setup.
        ParseUser.logOut()
    }

    @Test
    fun accountListsTheUserAndTheOptionsAndTheHeaderTakesANewProfileImage() {
        // Blank texts are dropped because some rows also hold empty text views. The order of the
        // list is part of the check.
        assertEquals(listOf("Add photo", "Test User", "Invite a friend", "App settings", "Restore purchases", "Terms and conditions", "Send feedback", "Log out"),
            texts(list()).filter { it.isNotBlank() })
        list().tapText("Test User")
        // Tapping the user's name starts the content picker for a result, not as a plain activity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals("image/*", started.intent.type)

        // A 4 × 4 red PNG is enough to be decoded as an image and uploaded.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val file = File(activity.cacheDir, "me.png").apply { writeBytes(png.toByteArray()) }
        val uri = Uri.parse("content://com.example.picker/files/me.png")
        // The file's stream is registered under a content URI, so the app reads it as it would
        // read a picked file.
        shadowOf(activity.contentResolver).registerInputStream(uri, file.inputStream())
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The upload counts as done once the user's profileImageKey ends with the picked file's
        // name.
        waitFor { (ParseUser.getCurrentUser() as SDUser).profileImageKey?.endsWith("me.png") == true }
        waitFor { list().allViews().first { it.id == R.id.ivUser }.let { (it as ImageView).drawable != null } }
        // Once an image is in place, the "Add photo" overlay is hidden.
        assertFalse(list().allViews().first { it.id == R.id.frameAddImage }.isShown)
    }

    @Test
    fun restoreWithNoStoreFindsNothingToValidateAndGrantsNothing() {
        list().tapText("Restore purchases")
        // Nothing is expected to happen, so there is no condition to wait on. Instead the main
        // looper and background work get about a second to run.
        repeat(10) { idle(); Thread.sleep(100) }
        // The billing client has no store to connect to, so there are no purchases to validate and no result to show.
        val shown = texts(activity.window.decorView)
        assertFalse("Your purchases were restored." in shown || "Your purchases could not be restored." in shown)
        assertTrue(activity.screen() is AccountFragment)
        // Restoring without a store grants no bundle.
        assertFalse(Cache.isBundlePurchased("bundle_salsa_basics"))
    }

    @Test
    fun appSettingsFlipWifiOnlyAndNotificationsAndKeepThem() {
        list().tapText("App settings")
        waitFor { activity.screen() is SettingsFragment }
        // Both values are read before the taps, so the checks hold whatever an earlier run stored.
        // For example, if cellular is allowed at the start, wifiOnly is false, and after the click
        // cellular must no longer be allowed.
        val wifiOnly = SharedPrefsStore.allowsCellularAccess.not()
        val notifications = UAirship.shared().pushManager.userNotificationsEnabled
        activity.findViewById<View>(R.id.tvWifiOnly).performClick()
        activity.findViewById<View>(R.id.tvNotifications).performClick()
        idle()
        assertEquals(!wifiOnly, !SharedPrefsStore.allowsCellularAccess)
        assertEquals(!notifications, UAirship.shared().pushManager.userNotificationsEnabled)
        // Reads which drawable resource an icon was built from, which is how the two radio states
        // are told apart.
        val icon = { id: Int -> shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId }
        assertEquals(if (wifiOnly) R.drawable.ic_radio_off else R.drawable.ic_radio_on, icon(R.id.ivWifiOnly))

        // Leaving and reopening the settings screen checks that both flipped values are read back
        // from storage and not just kept in the old views.
        activity.onBackPressed()
        waitFor { activity.screen() is AccountFragment }
        list().tapText("App settings")
        waitFor { activity.screen() is SettingsFragment }
        assertEquals(if (wifiOnly) R.drawable.ic_radio_off else R.drawable.ic_radio_on, icon(R.id.ivWifiOnly))
        assertEquals(if (notifications) R.drawable.ic_radio_off else R.drawable.ic_radio_on, icon(R.id.ivNotifications))
    }

    @Test
    fun inviteSharesTheTextTermsOpensItsAddressAndFeedbackStartsTheMailChooser() {
        list().tapText("Invite a friend")
        val invite = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, invite.action)
        // The invite chooser wraps a share intent whose text is the app's link.
        assertEquals("http://dance-app.example", invite.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        list().tapText("Terms and conditions")
        val terms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://www.dance-app.example/terms-and-conditions", terms.dataString)

        list().tapText("Send feedback")
        // Feedback is also started through a chooser, and the inner send intent carries the
        // address.
        val feedback = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, feedback.action)
        assertEquals(listOf("feedback@dance-app.example"), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun logOutClearsTheUsersDataAndReturnsToLoginHome() {
        list().tapText("Log out")
        waitFor { activity.screen() is LoginHomeFragment }
        assertNull(ParseUser.getCurrentUser())
        // After logging out, the bottom navigation is hidden along with the signed-in screens.
        assertFalse(activity.findViewById<View>(R.id.bottomNavigation).isShown)
    }

    @Test
    fun libraryProfileMenuOpensTheAccountToo() {
        // Back leaves the account for home, so the library tab can then be picked from the bottom
        // navigation.
        activity.onBackPressed()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.libraryFragment
        waitFor { activity.screen() is LibraryFragment }
        shadowOf(activity).clickMenuItem(R.id.profile)
        waitFor { activity.screen() is AccountFragment }
    }
}
