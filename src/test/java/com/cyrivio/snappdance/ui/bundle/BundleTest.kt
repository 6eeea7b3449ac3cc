/*
 * Walks through the bundle screen as it is opened from the home list. The tests run first as the
 * default account, which does not own the bundle, and then as a new user granted "bundle0001".
 * They cover the header, the Music and Lessons pages, locked and free rows, cached downloads,
 * previews, the player and the queue, videos, document previews, and the purchase and offer flows.
 * openBundle is the usual way in: it opens home for a user, taps the bundle's name and waits until
 * the pager has content, so the later steps can read rows through page and row. Files the app
 * caches are checked directly under filesDir, where tracks, videos and documents each have their
 * own folder.
 */
package com.cyrivio.snappdance.ui.bundle

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.grantBundle
import com.google.android.exoplayer2.ui.PlayerView
import org.robolectric.shadows.ShadowDialog
import com.cyrivio.snappdance.newUser
import com.cyrivio.snappdance.utils.TrackPreviewPlayer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import androidx.viewpager2.widget.ViewPager2
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.allViews
import org.robolectric.RuntimeEnvironment
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.screen
import com.cyrivio.snappdance.shows
import com.cyrivio.snappdance.ui.player.PlayerFragment
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.cyrivio.snappdance.openHome
import com.cyrivio.snappdance.rowOf
import com.cyrivio.snappdance.showsLoaded
import com.cyrivio.snappdance.tapText
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.waitFor
import com.cyrivio.snappdance.ui.MainActivity
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
/** A tall screen, so that a category page shows all of its rows at once. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class BundleTest {

    /**
     * Set by openBundle or openHome in each test, and every lookup goes through it.
     */
    private lateinit var activity: MainActivity

    @After
    fun signOut() {
        ParseUser.logOut()
    }

    /**
     * The pager that holds the Music and Lessons pages. It is looked up on each call because the
     * current page changes.
     */
    private fun page() = activity.findViewById<View>(R.id.viewPager)

    /** The row of the page that shows the text. */
    private fun row(text: String) = page().rowOf(text)

    /**
     * The default username is the account that does not own "Salsa Basics", which the locked-row
     * checks rely on.
     */
    private fun openBundle(name: String, username: String = "alice@example.test") {
        activity = openHome(username)
        activity.findViewById<View>(R.id.recyclerPackages).tapText(name)
        // The header name is compared with the tapped name, so a header still showing an earlier
        // bundle does not count.
        waitFor { activity.findViewById<TextView>(R.id.tvBundleName)?.text.toString() == name }
        // Waiting for more than two texts on the pager lets the page's rows arrive before any test
        // reads them.
        waitFor { texts(page()).size > 2 }
    }

    @Test
    fun bundleTapShowsHeaderCategoryTabsAndLockedRowsForNonOwner() {
        openBundle("Salsa Basics")
        assertEquals("Salsa", activity.findViewById<TextView>(R.id.tvPackageName).text.toString())
        assertEquals("Beginner", activity.findViewById<TextView>(R.id.tvBundleLevel).text.toString())
        assertEquals(listOf("Music", "Lessons"), texts(activity.findViewById(R.id.tabLayout)))
        assertTrue(activity.findViewById<View>(R.id.btnPurchaseBundle).isShown)
        assertTrue(texts(page()).containsAll(listOf("Practice tracks", "Warm-up Groove", "Full Song")))
        // The demo track is marked free.
        assertTrue(row("Warm-up Groove").findViewById<View>(R.id.ivAudioFree).isShown)
        assertFalse(row("Full Song").findViewById<View>(R.id.ivAudioFree).isShown)

        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        waitFor { "Basic step" in texts(page()) }
        // A lesson the user can't open is drawn at 0.3 alpha, while the demo lesson "Basic step"
        // is at full alpha.
        assertEquals(0.3f, row("Side step").alpha)
        assertEquals(1f, row("Basic step").alpha)
        // The guide is only listed for an owner, as the owned-bundle test shows on the same page.
        assertFalse("Practice guide" in texts(page()))
    }

    /**
     * A cached file is found only by its key under filesDir/folder, for example
     * filesDir/cachedAudios/b1_t2.wav.
     */
    private fun isCached(folder: String, key: String) = File(File(activity.filesDir, folder), key).exists()

    private fun isLoaded(track: String) = page().showsLoaded(track)

    /**
     * Compares the resource id that an icon's drawable was built from, since the icons have no
     * other state to read.
     */
    private fun showsIcon(view: View, icon: Int) = shadowOf((view as ImageView).drawable).createdFromResId == icon

    @Test
    fun ownedBundleListsGuidesUnlocksEverythingAndDownloadsTracksAndDocuments() {
        val user = newUser()
        // The grant is made before the bundle opens, so the screen loads the bundle as owned from
        // the start.
        grantBundle(user, "bundle0001")
        openBundle("Salsa Basics", user)
        assertFalse(activity.findViewById<View>(R.id.btnPurchaseBundle).isShown)
        // The bundle's own document is downloaded before the header shows.
        assertTrue(activity.findViewById<View>(R.id.btnPdf).isShown)
        assertTrue(isCached("cachedDocuments", "b1_handbook.pdf"))
        // The worker puts every track and linked document into the cache and the rows show loaded.
        waitFor { isLoaded("Warm-up Groove") && isLoaded("Full Song") }
        // By the time both rows show as loaded, the second track's audio is in the cache. Its
        // sheet document can arrive later, which is why it has a separate wait.
        assertTrue(isCached("cachedAudios", "b1_t2.wav"))
        waitFor { isCached("cachedDocuments", "b1_t2_sheet.pdf") }

        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        waitFor { "Practice guide" in texts(page()) }
        // Once the bundle is owned, the Side step lesson is no longer dimmed.
        assertEquals(1f, row("Side step").alpha)
    }

    @Test
    fun withWifiOnlySetAndNoWifiNothingDownloadsOnItsOwn() {
        // At start-up TestSnappDanceApplication reports Wi-Fi. This test replaces that with
        // cellular on the same active network before the bundle opens.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, cellular)
        openBundle("Salsa Basics")
        // A download that never starts can't be waited for, so about a second of looper and worker
        // time passes before the check that nothing arrived.
        repeat(10) { idle(); Thread.sleep(100) }
        assertFalse(isCached("cachedAudios", "b1_t1.wav"))
        assertFalse(isLoaded("Warm-up Groove"))
    }

    @Test
    fun previewButtonPlaysThePreviewAndASecondTapStopsIt() {
        openBundle("Salsa Basics")
        val previewButton = row("Full Song").findViewById<View>(R.id.ivAudioTrack)
        previewButton.performClick()
        idle()
        // playingPreviewKey names the preview file that is playing. The second tap clears it to
        // null, and that switches the icon back to play.
        assertEquals("b1_t2_preview.wav", TrackPreviewPlayer.playingPreviewKey.value)
        assertTrue(showsIcon(previewButton, R.drawable.ic_pause_preview))

        previewButton.performClick()
        idle()
        assertEquals(null, TrackPreviewPlayer.playingPreviewKey.value)
        assertTrue(showsIcon(row("Full Song").findViewById(R.id.ivAudioTrack), R.drawable.ic_play_preview))
    }

    @Test
    fun downloadedDemoTrackOpensInThePlayerWhoseTransportDrivesThePlaybackService() {
        openBundle("Salsa Basics")
        waitFor { isLoaded("Warm-up Groove") }
        row("Warm-up Groove").performClick()
        waitFor { activity.screen() is PlayerFragment && "Warm-up Groove" in texts(activity.screen().requireView()) }
        assertEquals("Studio Band", activity.findViewById<TextView>(R.id.tvAudioArtist).text.toString())
        assertTrue(activity.shows(R.id.waveFormView))
        // After each transport tap below, the playing state and position are read through the
        // activity's controller.
        val playback = activity.mediaPlaybackController

        // The service plays a track as soon as it becomes current.
        assertTrue(playback.isPlaying())
        // ivPlay toggles: the first tap pauses and the next one plays again.
        activity.tap(R.id.ivPlay)
        assertFalse(playback.isPlaying())
        activity.tap(R.id.ivPlay)
        assertTrue(playback.isPlaying())
        // Skipping forward 10 s from near the start puts the position at 10 s or more. The 10 s
        // back tap brings it under 10 s again.
        activity.tap(R.id.ivNext10s)
        assertTrue(playback.getCurrentPosition() >= 10_000)
        activity.tap(R.id.ivPrev10s)
        assertTrue(playback.getCurrentPosition() < 10_000)
        // The previous-track tap moves the position back under 1 s.
        activity.tap(R.id.ivPrevTrack)
        assertTrue(playback.getCurrentPosition() < 1_000)
        activity.tap(R.id.ivPlay)
        assertFalse(playback.isPlaying())

        // A tap in the middle of the small waveform seeks to the middle of the 24 s track.
        val waveform = activity.findViewById<View>(R.id.waveFormViewSmall)
        // The down and up events share one timestamp and one point at half the view's width, so
        // the view gets a tap and not a drag.
        val time = SystemClock.uptimeMillis()
        waveform.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, waveform.width / 2f, 5f, 0))
        waveform.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, waveform.width / 2f, 5f, 0))
        idle()
        // The 24 s length comes from TestSnappDanceApplication's media info, which is (file bytes
        // − 44) / 32 ms. Half of that is 12 000 ms, with up to 500 ms allowed either way.
        assertEquals(12_000.0, playback.getCurrentPosition().toDouble(), 500.0)
    }

    @Test
    fun addButtonAddsTheTrackToTheQueueWithTheSnack() {
        openBundle("Salsa Basics")
        waitFor { isLoaded("Warm-up Groove") }
        row("Warm-up Groove").findViewById<View>(R.id.ivAddToQueue).performClick()
        idle()
        // The snack text is searched for in the whole window, because it is not inside the pager.
        assertTrue("Added to queue" in texts(activity.window.decorView))
        // The queue view model is resolved from the activity, which is the scope the add button's
        // result is checked in.
        val queue = activity.getViewModel<QueueViewModel>()
        waitFor { queue.tracksQueueLiveData.value?.size == 1 }
    }

    /**
     * Lessons are the pager's second page, at index 1.
     */
    private fun openLessons() {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        waitFor { "Basic step" in texts(page()) }
    }

    @Test
    fun demoVideoStreamsFromItsSignedUrlIsRecordedAsRecentAndOpensFullScreen() {
        openBundle("Salsa Basics")
        openLessons()
        row("Basic step").findViewById<View>(R.id.ivStartVideo).performClick()
        val playerView = row("Basic step").findViewById<PlayerView>(R.id.exoPlayerView)
        waitFor { playerView.isShown }
        // The demo video is streamed from the media URL the backend signs, not from a cached file.
        assertEquals("http://127.0.0.1:1337/media/b1_v1.mp4", playerView.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        // Starting a video puts it at the front of recentVideos.
        assertEquals("Basic step", SharedPrefsStore.recentVideos.first().videoTitle)

        playerView.findViewById<View>(R.id.ivFullScreen).performClick()
        idle()
        // The full-screen button shows a dialog rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun videoDownloadsForOfflineUseAndIsRemovedAgain() {
        openBundle("Salsa Basics")
        openLessons()
        row("Basic step").findViewById<View>(R.id.ivToggleDownload).performClick()
        // The download counts as done once the file is cached and the row's button has turned into
        // the delete icon.
        waitFor { isCached("cachedVideos", "b1_v1.mp4") && showsIcon(row("Basic step").findViewById(R.id.ivToggleDownload), R.drawable.ic_delete_video) }

        row("Basic step").findViewById<View>(R.id.ivToggleDownload).performClick()
        idle()
        // The second tap removes the cached file, and one idle is enough before the check.
        assertFalse(isCached("cachedVideos", "b1_v1.mp4"))
        assertTrue(showsIcon(row("Basic step").findViewById(R.id.ivToggleDownload), R.drawable.ic_download_video))
    }

    @Test
    fun pdfIconOpensThePreviewOfTheLinkedDocumentAndAMissingFileLeavesTheScreen() {
        val user = newUser()
        grantBundle(user, "bundle0001")
        openBundle("Salsa Basics", user)
        waitFor { isCached("cachedDocuments", "b1_t2_sheet.pdf") }
        row("Full Song").findViewById<View>(R.id.ivPdfDocument).performClick()
        waitFor { activity.screen() is PdfPreviewFragment && activity.findViewById<ImageView>(R.id.ivPdfPreview).drawable != null }
        // The linked sheet opens on its first page, where "previous" is disabled.
        assertFalse(activity.findViewById<View>(R.id.btnPrev).isEnabled)
        activity.onBackPressed()
        idle()

        // The bundle's own document has two pages.
        activity.tap(R.id.btnPdf)
        // Waiting for "next" to be enabled also waits until the document's second page is known.
        waitFor { activity.screen() is PdfPreviewFragment && activity.findViewById<View>(R.id.btnNext).isEnabled }
        activity.tap(R.id.btnNext)
        waitFor { activity.findViewById<View>(R.id.btnPrev).isEnabled }
        // On the last of the two pages only "previous" stays enabled.
        assertFalse(activity.findViewById<View>(R.id.btnNext).isEnabled)
        activity.onBackPressed()
        idle()

        // The cached sheet is deleted outside the app, so the next tap finds no file.
        File(File(activity.filesDir, "cachedDocuments"), "b1_t2_sheet.pdf").delete()
        row("Full Song").findViewById<View>(R.id.ivPdfDocument).performClick()
        // With no file to show, the app ends up back on the bundle screen.
        waitFor { activity.screen() is BundleFragment }
    }

    @Test
    fun buyShowsTheOfferDialogWhoseOfferChoiceOpensTheOfferAndBundleOnlyBuysNothing() {
        openBundle("Salsa Basics")
        activity.tap(R.id.btnPurchaseBundle)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's own btnPurchaseBundle is the bundle-only choice. It is a different view
        // from the screen's button with the same id.
        assertTrue(dialog is BundleOfferDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.btnPurchaseBundle).performClick()
        idle()
        // No store runs here: the billing flow ends without a purchase, and the screen stays.
        assertFalse(dialog.isShowing)
        assertTrue(activity.screen() is BundleFragment)

        activity.tap(R.id.btnPurchaseBundle)
        // The dialog's offer row leads to the offer that contains this bundle.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layoutBundleOffer).performClick()
        waitFor { activity.screen() is BundleOfferFragment && "Salsa Complete" in texts(activity.screen().requireView()) }
    }

    @Test
    fun homeOfferTapOpensTheOfferWithItsBundlesSharesItsLinkAndOpensABundle() {
        // openHome's default user, whose offers row includes "Salsa Complete".
        activity = openHome()
        activity.findViewById<View>(R.id.recyclerPackages).tapText("Salsa Complete")
        waitFor { activity.screen() is BundleOfferFragment && "Salsa Turn Patterns" in texts(activity.findViewById(R.id.recycler)) }
        assertEquals("Salsa Complete", activity.findViewById<TextView>(R.id.tvBundleName).text.toString())
        assertTrue(texts(activity.findViewById(R.id.recycler)).contains("Salsa Basics"))
        waitFor { activity.findViewById<ImageView>(R.id.ivBundleThumbnail).drawable != null }

        shadowOf(activity).clickMenuItem(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the offer's link, built from its id.
        assertEquals("https://share.example/bundle-offer?id=offer00001", share.getStringExtra(Intent.EXTRA_TEXT))

        activity.findViewById<View>(R.id.recycler).tapText("Salsa Turn Patterns")
        // A bundle row in the offer opens that bundle's own screen.
        waitFor { activity.screen() is BundleFragment && activity.findViewById<TextView>(R.id.tvBundleName).text.toString() == "Salsa Turn Patterns" }
    }
}
