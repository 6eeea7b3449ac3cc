/*
 * Tests the player screen under Robolectric on a tall, 360dp-wide screen. Each test opens the
 * player or home screen through shared helpers, taps views, then checks both the views and the
 * activity's mediaPlaybackController. The cases are: the practice tools locked without Pro; the
 * Pro tools for tempo, markers, repeat and stop-after; the tempo-range setting; the first-run
 * tooltip chain; and the purchase screen. Most tests first mark the tooltips as viewed, and every
 * test logs the Parse user out when it ends.
 */
package com.cyrivio.snappdance.ui.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.newUser
import com.cyrivio.snappdance.openHome
import com.cyrivio.snappdance.openPlayer
import com.cyrivio.snappdance.screen
import com.cyrivio.snappdance.shows
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.tapText
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.home.HomeFragment
import com.cyrivio.snappdance.ui.player.settings.PlayerSettingsFragment
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.utils.views.ColoredSeekBar
import com.cyrivio.snappdance.waitFor
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.cyrivio.snappdance.repository.InAppPurchaseService
import org.koin.android.ext.android.getKoin

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * Each test sets this through openPlayer or openHome before playback or any view lookup reads
     * it.
     */
    private lateinit var activity: MainActivity

    @After
    fun signOut() {
        // Runs after each test, so a test's signed-in user comes only from its own setup.
        ParseUser.logOut()
    }

    /**
     * This is a getter, so it always reads the controller of the activity assigned now.
     */
    private val playback get() = activity.mediaPlaybackController

    @Test
    fun withoutProThePracticeToolsAreLockedAndPremiumOpensThePurchaseScreen() {
        // Marked as viewed, because otherwise the tooltip chain opens popups when the player first
        // opens, as the tooltip test shows.
        SharedPrefsStore.viewedTooltips = true
        activity = openPlayer()
        // Every tool and the settings button must be disabled and also dimmed; the alpha check
        // catches a view that ignores taps but still looks active.
        for (id in listOf(R.id.ivRepeatTrack, R.id.ivStopAfterCurrent, R.id.viewMinusTempo, R.id.viewPlusTempo,
                R.id.playbackSpeedSeekBar, R.id.tvMarker1, R.id.tvMarker5, R.id.ivDeleteTag, R.id.ivSettings)) {
            val view = activity.findViewById<View>(id)
            assertFalse(view.isEnabled)
            assertTrue(view.alpha < 1f)
        }
        assertTrue(activity.findViewById<View>(R.id.btnPremium).isShown)
        // The banner image loads asynchronously, so the test waits for its drawable before it
        // checks that the banner shows.
        waitFor { activity.findViewById<ImageView>(R.id.ivPremiumBanner).drawable != null }
        assertTrue(activity.findViewById<View>(R.id.ivPremiumBanner).isShown)

        activity.tap(R.id.ivPremiumBanner)
        waitFor { activity.screen() is PurchasePremiumFragment }
    }

    @Test
    fun proToolsChangeTheSpeedRepeatStopAfterTheTrackAndSetMarkers() {
        SharedPrefsStore.viewedTooltips = true
        // This user gets enabled tools and no Premium button.
        activity = openPlayer(newUser(masterUser = true))
        assertTrue(activity.findViewById<View>(R.id.ivRepeatTrack).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.btnPremium).isShown)
        // Enabled, the tempo buttons keep their clear fill.
        assertEquals(Color.TRANSPARENT, (activity.findViewById<View>(R.id.viewMinusTempo).background as GradientDrawable).color!!.defaultColor)

        // The default tempo range is 25: one step is 10 of the bar's 100, that is 5 %.
        activity.tap(R.id.viewPlusTempo)
        // Starting from 1.0, one plus step gives 1.05; two minus steps then give 0.95. The 0.001
        // tolerance covers float rounding.
        assertEquals(1.05f, playback.getCurrentSpeed(), 0.001f)
        activity.tap(R.id.viewMinusTempo)
        activity.tap(R.id.viewMinusTempo)
        assertEquals(0.95f, playback.getCurrentSpeed(), 0.001f)

        // A marker is set at the current position; after a seek, its tap jumps back to it.
        activity.tap(R.id.ivPlay)
        assertFalse(playback.isPlaying())
        playback.seekTo(4_000)
        idle()
        activity.tap(R.id.tvMarker1)
        val queue = activity.getViewModel<QueueViewModel>()
        // Marker 1 is slot 0 of markerPositions and holds the position in milliseconds as a Long.
        assertEquals(4_000L, queue.markerPositions[0])
        playback.seekTo(9_000)
        idle()
        // Once a marker is set, tapping it again seeks to it and does not move it: playback goes
        // from 9000 back to 4000.
        activity.tap(R.id.tvMarker1)
        assertEquals(4_000, playback.getCurrentPosition())
        activity.tap(R.id.ivDeleteTag)
        // Delete sets the slot to null and leaves the slot in place.
        assertNull(queue.markerPositions[0])

        // Repeat plays the track again at its end.
        activity.tap(R.id.ivRepeatTrack)
        assertTrue(playback.repeatCurrentTrack())
        // 23 s lies near the end of this track, so playing from there reaches the end quickly;
        // with repeat on, the wait accepts any position in the first three seconds.
        playback.seekTo(23_000)
        activity.tap(R.id.ivPlay)
        waitFor { playback.getCurrentPosition() in 1..3_000 }
        assertTrue(playback.isPlaying())

        // Stop-after ends playback at the end of the track.
        activity.tap(R.id.ivRepeatTrack)
        activity.tap(R.id.ivStopAfterCurrent)
        assertTrue(playback.stopAfterCurrent())
        playback.seekTo(23_000)
        waitFor { !playback.isPlaying() }
        // The title is unchanged, so stopping did not advance to another track.
        assertEquals("Warm-up Groove", activity.findViewById<TextView>(R.id.tvAudioTitle).text.toString())
    }

    @Test
    fun settingsStoreTheTempoRangeResetTheSpeedAndTheTempoStepsFollow() {
        SharedPrefsStore.viewedTooltips = true
        activity = openPlayer(newUser(masterUser = true))
        activity.tap(R.id.viewPlusTempo)
        activity.tap(R.id.ivSettings)
        waitFor { activity.screen() is PlayerSettingsFragment }
        activity.tap(R.id.btnRange50)
        // Two ranges are tapped in a row to check that the second choice replaces the first.
        activity.tap(R.id.btnRange10)
        // Only the last choice shows selected.
        assertEquals(listOf(true, false, false), listOf(R.id.btnRange10, R.id.btnRange25, R.id.btnRange50).map { activity.findViewById<View>(it).isSelected })
        assertEquals(10, SharedPrefsStore.tempoRange)
        // Changing the range resets the 1.05 set by the earlier plus tap back to 1.0.
        assertEquals(1.0f, playback.getCurrentSpeed(), 0.001f)

        activity.onBackPressed()
        waitFor { activity.screen() is PlayerFragment }
        // The numbers fit a bar whose 100 steps span minus to plus the range. With range 10, one
        // step of 10 is 2 %, so the label reads +2.
        assertEquals("+2", activity.findViewById<TextView>(R.id.tvPlusTempo).text.toString())
        // Putting the bar at its middle (1.0) fixes the start point, so one plus step gives
        // exactly 1.02.
        activity.findViewById<ColoredSeekBar>(R.id.playbackSpeedSeekBar).progress = 50
        activity.tap(R.id.viewPlusTempo)
        assertEquals(1.02f, playback.getCurrentSpeed(), 0.001f)
    }

    /**
     * Returns the text of the latest popup window while it is showing, or null otherwise; the cast
     * works because each tooltip's popup content is a single TextView.
     */
    private fun shownTooltip(): String? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.takeIf { it.isShowing }?.let { (it.contentView as TextView).text.toString() }

    @Test
    fun tooltipsShowOneAfterAnotherOnTheFirstOpenOnlyAndTheButtonShowsThemAgain() {
        activity = openPlayer()
        val seen = mutableListOf<String>()
        // The chain starts asynchronously, so the loop runs only after the first popup appears.
        waitFor { shownTooltip() != null }
        while (shownTooltip() != null) {
            seen += shownTooltip()!!
            assertFalse(SharedPrefsStore.viewedTooltips)
            // Dismissing each popup lets the next tooltip open; viewedTooltips stays false until
            // the chain has ended.
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
            idle()
        }
        assertEquals(activity.getString(R.string.tooltip_queue), seen.first())
        assertEquals(activity.getString(R.string.tooltip_marker), seen.last())
        // Only the first tooltip, the last one and a minimum length of five are fixed; the
        // tooltips in between aren't checked.
        assertTrue(seen.size >= 5)
        assertTrue(SharedPrefsStore.viewedTooltips)

        activity.onBackPressed()
        idle()
        // Reopening the player once the tooltips are viewed must not restart the chain; the
        // tooltips button then restarts it from the first one.
        activity.openPlayerFragment()
        idle()
        assertNull(shownTooltip())

        activity.tap(R.id.ivTooltips)
        assertEquals(seen[0], shownTooltip())
    }

    @Test
    fun purchaseScreenFromHomeShowsFeaturesBuysNothingWithoutOfferingsAndRestoreGrantsNothing() {
        activity = openHome()
        // The featured rows: the subscription offer first, then the seed's bundle, Pro Player and link rows.
        val featuredRows = activity.findViewById<RecyclerView>(R.id.recyclerFeatured)
        // The featured list fills asynchronously; the test waits for the four rows described
        // above.
        waitFor { featuredRows.adapter!!.itemCount == 4 }
        // Row 2 is scrolled into view first, because findViewHolderForAdapterPosition returns null
        // for a row that has no bound view holder.
        featuredRows.scrollToPosition(2)
        idle()
        featuredRows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ivBundle).performClick()
        idle()
        waitFor { activity.screen() is PurchasePremiumFragment }
        assertTrue(activity.findViewById<TextView>(R.id.tvFeature1).text.isNotEmpty())
        assertTrue(activity.shows(R.id.speedSeekBar))
        val month = activity.findViewById<TextView>(R.id.btnPurchaseMonth).text.toString()
        activity.tap(R.id.btnPurchaseMonth)
        // With no offerings, the month button changes nothing: its label and the screen stay the
        // same.
        assertEquals(month, activity.findViewById<TextView>(R.id.btnPurchaseMonth).text.toString())
        assertTrue(activity.screen() is PurchasePremiumFragment)

        // RevenueCat can't be reached here: the status check ends without an answer and nobody is Pro.
        activity.tap(R.id.btnRestore)
        // There is no condition to wait for, so the test gives the status check ten rounds of
        // idle() plus 100 ms of real sleep before it asserts that nothing changed.
        repeat(10) { idle(); Thread.sleep(100) }
        assertTrue(activity.screen() is PurchasePremiumFragment)
        assertFalse(activity.getKoin().get<InAppPurchaseService>().isPlayerActive())

        activity.onBackPressed()
        waitFor { activity.screen() is HomeFragment }
    }
}
