/*
 * Tests the play queue through the notification, the player, and the queue screen. Before each
 * test, a new user is given a bundle and the player opens with its tracks. Back then leads to the
 * bundle screen, where two tracks are added, so the queue holds three entries. Each test then
 * moves the queue forward with notification intents, seeks to a track's end, an activity
 * recreation, or a full restart, and with taps and a drag on the queue screen. It checks
 * QueueViewModel's LiveData and the playback controller, and logs the user out afterwards.
 */
package com.cyrivio.snappdance.ui.queue

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.allViews
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.grantBundle
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.newUser
import com.cyrivio.snappdance.openPlayer
import com.cyrivio.snappdance.rowOf
import com.cyrivio.snappdance.showsLoaded
import com.cyrivio.snappdance.screen
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.bundle.BundleFragment
import com.cyrivio.snappdance.ui.player.PlayerFragment
import com.cyrivio.snappdance.ui.player.PurchasePremiumFragment
import com.cyrivio.snappdance.waitFor
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class QueueTest {

    private lateinit var activity: MainActivity
    /**
     * These are getters, so they follow the current activity; the favourites test replaces the
     * activity partway through.
     */
    private val queue get() = activity.getViewModel<QueueViewModel>()
    private val playback get() = activity.mediaPlaybackController

    /**
     * Returns the text of every tvTrackTitle view under the list, in the order allViews yields
     * them, so it reflects the views on screen and not the adapter's data.
     */
    private fun titles(id: Int) = activity.findViewById<View>(id).allViews()
        .filter { it.id == R.id.tvTrackTitle }.map { (it as TextView).text.toString() }.toList()

    /**
     * Only attached children are included, so only laid-out rows count; the tall screen from the
     * Config leaves room for these short lists.
     */
    private fun rows(id: Int) = (activity.findViewById<RecyclerView>(id)).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** Owned Salsa Basics: Warm-up Groove plays, then Full Song and Warm-up Groove are added from the bundle screen. */
    @Before
    fun queueThreeTracks() {
        SharedPrefsStore.viewedTooltips = true
        val user = newUser()
        grantBundle(user, "bundle0001")
        // The user owns bundle0001 before the player opens; back then leads to the bundle screen,
        // whose pager rows supply the added tracks.
        activity = openPlayer(user, loaded = listOf("Warm-up Groove", "Full Song"))
        activity.onBackPressed()
        waitFor { activity.screen() is BundleFragment }
        val page = activity.findViewById<View>(R.id.viewPager)
        // Each row loads asynchronously, so the lambda waits for its title before tapping the add
        // icon.
        val add = { title: String ->
            waitFor { page.showsLoaded(title) }
            page.rowOf(title).findViewById<View>(R.id.ivAddToQueue).performClick()
            idle()
        }
        add("Full Song")
        add("Warm-up Groove")
        // Three entries: the track playing plus the two that were added.
        waitFor { queue.tracksQueueLiveData.value?.size == 3 }
    }

    /** Hands the intent to the running activity, as the system does for a single-top activity. */
    private fun deliver(intent: Intent) {
        // getDeclaredMethod finds onNewIntent only if MainActivity itself overrides it, and throws
        // NoSuchMethodException otherwise; reflection is needed because the method is protected.
        MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(activity, intent)
        idle()
    }

    /** The queue, from the player's menu. */
    private fun openQueue() {
        activity.openPlayerFragment()
        waitFor { activity.screen() is PlayerFragment }
        // The queue screen is opened through the player's options-menu item, which the Robolectric
        // shadow clicks.
        shadowOf(activity).clickMenuItem(R.id.queue)
        waitFor { activity.screen() is QueueFragment }
    }

    @After
    fun signOut() {
        ParseUser.logOut()
    }

    @Test
    fun notificationCarriesTheTransportAndTheQueueAdvancesAtTheEndOfATrackAndOnNext() {
        val notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The last posted notification is read; its actions are previous, play and next, in that
        // order, so index 2 below is Next.
        val notification = shadowOf(notificationManager).allNotifications.last()
        assertEquals(listOf("Previous", "Play", "Next"), notification.actions.map { it.title.toString() })
        // The notification's content opens the player, as the activity receives it.
        deliver(shadowOf(notification.contentIntent).savedIntent)
        waitFor { activity.screen() is PlayerFragment }

        // The end of the track plays the next one.
        playback.seekTo(23_500)
        waitFor { queue.currentTrackLiveData.value?.audioInfo?.title == "Full Song" }
        waitFor { playback.isPlaying() }

        // Next, as the notification sends it to the activity.
        val next: Intent = shadowOf(notification.actions[2].actionIntent).savedIntent
        deliver(next)
        // The size falls by one with each move forward: from 3, to 2 at the track end, to 1 after
        // Next.
        waitFor { queue.currentTrackLiveData.value?.audioInfo?.title == "Warm-up Groove" && queue.tracksQueueLiveData.value!!.size == 1 }

        // Paused, the notification offers play; a speed set while paused waits for the next play.
        playback.pause()
        // While paused, the middle action shows the play icon.
        assertEquals(R.drawable.ic_notification_play, shadowOf(notificationManager).allNotifications.last().actions[1].icon)
        playback.setSpeed(1.1f)
        assertFalse(playback.isPlaying())
        playback.play()
        // The speed set while paused is stored and takes effect once play() runs.
        assertEquals(1.1f, playback.getCurrentSpeed(), 0.001f)
    }

    @Test
    fun thePlayersClockStopsWithTheScreenAfterNextLoadedAnotherTrack() {
        activity.openPlayerFragment()
        waitFor { activity.screen() is PlayerFragment }
        activity.tap(R.id.ivNextTrack)
        waitFor { activity.findViewById<TextView>(R.id.tvAudioTitle).text.toString() == "Full Song" && playback.isPlaying() }
        val clock = activity.findViewById<TextView>(R.id.tvTimeCurrent)
        activity.onBackPressed()
        waitFor { activity.screen() is BundleFragment }
        val shown = clock.text.toString()
        // Three seconds of fake looper time is enough for a running clock to tick; playback goes
        // on, but the label has to keep its old text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(playback.isPlaying())
        assertEquals(shown, clock.text.toString())
    }

    @Test
    fun afterTheScreenIsRecreatedTheEndOfATrackPlaysTheNextOne() {
        // A rotation, say: the queue's view model stays, the old screen goes.
        activity.recreate()
        idle()
        playback.seekTo(23_500)
        waitFor { queue.currentTrackLiveData.value?.audioInfo?.title == "Full Song" }
        idle()
        // Two entries remain after Full Song takes over, so the recreated activity still moved the
        // queue on at the track end.
        assertEquals(2, queue.tracksQueueLiveData.value!!.size)
    }

    @Test
    fun queueScreenSelectsReordersReplacesAppendsClearsAndStopsAtTheFreeLimit() {
        openQueue()
        waitFor { titles(R.id.recyclerCurrentQueue).size == 3 }
        assertEquals(listOf("Warm-up Groove", "Full Song", "Warm-up Groove"), titles(R.id.recyclerCurrentQueue))
        // At first, recent plays holds only the track played so far.
        assertEquals(listOf("Warm-up Groove"), titles(R.id.recyclerRecentPlays))

        // A tap on row 1 makes it current and drops the rows before it.
        rows(R.id.recyclerCurrentQueue)[1].performClick()
        waitFor { titles(R.id.recyclerCurrentQueue) == listOf("Full Song", "Warm-up Groove") }
        waitFor { queue.currentTrackLiveData.value?.audioInfo?.title == "Full Song" }

        // A drag of row 1 onto row 0 reorders the queue.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerCurrentQueue)
        // The ItemTouchHelper registers itself as an item decoration when attached; index 0
        // assumes it was the first decoration added.
        val touchHelper = list.getItemDecorationAt(0) as ItemTouchHelper
        // mCallback is a private field of ItemTouchHelper, so reflection reads it; onMove followed
        // by clearView imitates a drag and its release.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        callback.onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
        callback.clearView(list, list.findViewHolderForAdapterPosition(1)!!)
        waitFor { titles(R.id.recyclerCurrentQueue) == listOf("Warm-up Groove", "Full Song") }

        // A recent play replaces the queue; its add icon appends it.
        waitFor { titles(R.id.recyclerRecentPlays) == listOf("Full Song", "Warm-up Groove") }
        rows(R.id.recyclerRecentPlays)[0].performClick()
        waitFor { titles(R.id.recyclerCurrentQueue) == listOf("Full Song") }
        rows(R.id.recyclerRecentPlays)[1].findViewById<View>(R.id.ivAddToQueue).performClick()
        waitFor { titles(R.id.recyclerCurrentQueue) == listOf("Full Song", "Warm-up Groove") }

        activity.tap(R.id.btnClearQueue)
        waitFor { titles(R.id.recyclerCurrentQueue).isEmpty() }
        activity.tap(R.id.btnPlayAllRecent)
        // Play all refills the empty queue with the two recent plays.
        waitFor { titles(R.id.recyclerCurrentQueue).size == 2 }

        // Without Pro the queue holds ten tracks; the eleventh leads to the purchase screen.
        repeat(8) { rows(R.id.recyclerRecentPlays)[0].findViewById<View>(R.id.ivAddToQueue).performClick(); idle() }
        waitFor { queue.tracksQueueLiveData.value?.size == 10 }
        rows(R.id.recyclerRecentPlays)[0].findViewById<View>(R.id.ivAddToQueue).performClick()
        waitFor { activity.screen() is PurchasePremiumFragment }
        assertEquals(10, queue.tracksQueueLiveData.value?.size)
    }

    @Test
    fun heartMarksAFavouriteThatSurvivesARestartAndASecondTapUnmarksIt() {
        openQueue()
        waitFor { titles(R.id.recyclerCurrentQueue).size == 3 }
        rows(R.id.recyclerCurrentQueue)[0].findViewById<View>(R.id.ivAddToFavorites).performClick()
        idle()
        // One tap stores exactly one favourite in SharedPrefsStore.
        assertEquals(1, SharedPrefsStore.favoriteTracks.size)

        activity.finish()
        // Finishing this activity and building a new one stands in for a restart; the favourite
        // must survive through SharedPrefsStore.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        openQueue()
        waitFor { titles(R.id.recyclerRecentPlays).isNotEmpty() }
        val heart = rows(R.id.recyclerRecentPlays)[0].findViewById<View>(R.id.ivAddToFavorites)
        // A selected heart on the recent-plays row shows the favourite stored earlier.
        assertTrue(heart.isSelected)
        heart.performClick()
        idle()
        assertTrue(SharedPrefsStore.favoriteTracks.isEmpty())
    }
}
