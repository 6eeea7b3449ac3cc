/*
 * Tests the first-run onboarding of MainActivity under Robolectric. One test moves the pager
 * through four pages, once by setting the current item and then with the skip button, until the
 * last press opens the login home screen; it then checks that a second activity shows that screen.
 * The other test checks that the sign-up button leads to the same screen. Each step calls idle()
 * so that queued page changes and fragment transactions run before the assertions read the views.
 */
package com.cyrivio.snappdance.ui.onboarding

import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Runs main-looper tasks due within half a second of fake time, so scrolls and fragment
     * changes finish first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Returns "" for a hidden view, so an assertion against a hidden view's old text fails.
     */
    private fun MainActivity.visibleText(id: Int): String =
        findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

    private fun MainActivity.currentPageTitle(): String {
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        // The page is found by the tag "f" plus the pager index, which is how FragmentStateAdapter
        // tags pages that use default item ids; the !! fails the test if the page isn't attached
        // yet.
        val page = supportFragmentManager.fragments.first().childFragmentManager.fragments.first()
            .childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
        return page.requireView().findViewById<TextView>(R.id.pageTitle).text.toString()
    }

    @Test
    fun pagesAdvanceToDoneThenLoginHomeAndASecondStartSkipsOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("Learn to dance", activity.currentPageTitle())
        assertEquals("SKIP", activity.visibleText(R.id.skipButton))

        // A swipe moves on as the skip button does.
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        assertEquals("Music and video", activity.currentPageTitle())
        activity.findViewById<TextView>(R.id.skipButton).performClick()
        idle()
        assertEquals("Practice at your pace", activity.currentPageTitle())
        activity.findViewById<TextView>(R.id.skipButton).performClick()
        idle()
        assertEquals("Your own playlists", activity.currentPageTitle())
        // On the last page the same button reads DONE, and the next press leaves onboarding.
        assertEquals("DONE", activity.visibleText(R.id.skipButton))

        activity.findViewById<TextView>(R.id.skipButton).performClick()
        idle()
        assertEquals("Dance with us", activity.visibleText(R.id.login_home_title))

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNotNull(second.findViewById(R.id.login_home_title))
    }

    @Test
    fun signUpButtonLeadsToLoginHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.signUpButton).performClick()
        idle()
        assertEquals("Dance with us", activity.visibleText(R.id.login_home_title))
    }
}
