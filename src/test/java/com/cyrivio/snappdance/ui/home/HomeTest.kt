/*
 * Checks the home screen a signed-in user lands on: the featured carousel, the offers and package
 * rows, the content-type filter, search with its placeholder, and the long-press cover preview.
 * signInAndOpenHome marks onboarding as done, logs in through Parse and builds MainActivity with
 * an ActivityController, then waits for the package list to fill. The controller is kept for the
 * lifecycle test. bundleNames narrows the list's texts to five known bundle names, so filter and
 * search results can be compared without headings getting in the way.
 */
package com.cyrivio.snappdance.ui.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.allViews
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.waitFor
import com.cyrivio.snappdance.ui.MainActivity
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import org.robolectric.shadows.ShadowDialog

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Kept so that one test can pause, stop, start and resume the same activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    /**
     * texts returns every text in the list, package titles included. Keeping only bundle names
     * means a bundle that has vanished shows up as a missing entry.
     */
    private fun bundleNames() = activity.findViewById<RecyclerView>(R.id.recyclerPackages).let { texts(it) }
        .filter { it in listOf("Salsa Basics", "Salsa Turn Patterns", "Bachata Rhythms", "Bachata Footwork", "Salsa Complete") }

    @Before
    fun signInAndOpenHome() {
        // Set before the activity is built, so it opens on home and skips onboarding.
        SharedPrefsStore.completedOnboarding = true
        ParseUser.logIn("alice@example.test", "password1")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // At least four bundle names means the list has loaded beyond the offers row.
        waitFor { bundleNames().size >= 4 }
    }

    @After
    fun signOut() {
        ParseUser.logOut()
    }

    @Test
    fun signedInUserLandsOnHomeWithFeaturedOffersAndPackages() {
        assertTrue(activity.findViewById<View>(R.id.bottomNavigation).isShown)
        // Two or more featured cards must be present.
        assertTrue(activity.findViewById<RecyclerView>(R.id.recyclerFeatured).adapter!!.itemCount >= 2)
        val rows = texts(activity.findViewById<View>(R.id.recyclerPackages))
        // The offers row comes first, then one row per package, named from the localizations.
        assertEquals(listOf("Offers", "Salsa", "Bachata"), rows.filter { it in listOf("Offers", "Salsa", "Bachata") })
        assertTrue(bundleNames().containsAll(listOf("Salsa Complete", "Salsa Basics", "Salsa Turn Patterns", "Bachata Rhythms")))
    }

    @Test
    fun featuredCardsMoveOnByThemselvesAgainWhenTheAppComesBack() {
        val featured = activity.findViewById<RecyclerView>(R.id.recyclerFeatured)
        // Gives the index of the first card that is fully shown, or −1 while none is.
        val shown = { (featured.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() }
        waitFor { featured.adapter!!.itemCount == 4 && shown() >= 0 }
        // Going through pause, stop, start and resume checks that the automatic scrolling starts
        // again when the app comes back.
        controller.pause().stop()
        controller.start().resume()
        idle()
        val before = shown()
        // Seven seconds on the main looper's clock must be enough for the next automatic move,
        // which changes the first fully shown card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNotEquals(before, shown())
    }

    @Test
    fun filterKeepsOnlyBundlesOfTheChosenContentType() {
        activity.findViewById<TextView>(R.id.toolbarTitle).performClick()
        idle()
        // The filter dialog opens from the toolbar title. Picking video keeps only bundles that
        // have video content.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layoutVideo).performClick()
        waitFor { "Salsa Basics" !in bundleNames() }
        // The title shows the chosen filter followed by a down arrow.
        assertEquals("Video only \u25BC", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertTrue(bundleNames().containsAll(listOf("Salsa Turn Patterns", "Bachata Footwork")))
        assertFalse("Bachata Rhythms" in bundleNames())

        activity.findViewById<TextView>(R.id.toolbarTitle).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layoutMusic).performClick()
        // Picking music brings the music bundles back and drops the video-only ones.
        waitFor { "Salsa Basics" in bundleNames() }
        assertEquals("Music only \u25BC", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertFalse("Salsa Turn Patterns" in bundleNames())
    }

    private fun search(query: String) {
        // The search view is found by type across the whole window, taking the first one.
        val searchView = activity.window.decorView.allViews().filterIsInstance<SearchView>().first()
        // isIconified = false expands the view. setQuery with submit false only changes the text,
        // so the results come from text changes, not from a submit.
        searchView.isIconified = false
        searchView.setQuery(query, false)
        idle()
    }

    @Test
    fun searchKeepsMatchingBundlesAndShowsPlaceholderWhenNothingMatches() {
        search("bachata")
        waitFor { "Salsa Basics" !in bundleNames() }
        assertTrue(bundleNames().containsAll(listOf("Bachata Rhythms", "Bachata Footwork")))

        search("zumba")
        // When no bundle matches, the list gives way to a placeholder that quotes the query.
        waitFor { activity.findViewById<View>(R.id.tvPlaceholder).isShown }
        assertEquals("No results for \"zumba\"", activity.findViewById<TextView>(R.id.tvPlaceholder).text.toString())
    }

    @Test
    fun longPressShowsThumbnailPreviewThatCancelCloses() {
        // The first cover in the list that is shown. The long press goes to the cover image, not
        // to the row.
        val bundleCover = activity.findViewById<View>(R.id.recyclerPackages).allViews().first { it.id == R.id.ivBundle && it.isShown }
        bundleCover.performLongClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.ivBundleThumbnail).isShown)
        // Cancel dismisses the preview dialog.
        dialog.findViewById<View>(R.id.tvActionCancel).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }
}
