/*
 * Covers the library tab and its three pages: a search that reaches every page, also after the
 * activity is recreated, owned bundles grouped by package, and curated and own playlists. It also
 * covers importing tracks into an own playlist through the content picker, the playlist's edit
 * actions, recent tracks and videos, and loading tracks into the queue from the player.
 * openLibrary opens home for a user and switches the bottom navigation to the library, and page
 * then selects a pager page and returns the view of that page's fragment. Files offered to the app
 * are written into cacheDir and registered as content URIs. answerPicker hands one of them to the
 * picker the screen has just started, after checking its action and MIME type. Queue sizes are
 * read through the activity's QueueViewModel.
 */
package com.cyrivio.snappdance.ui.library

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.allViews
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.grantBundle
import com.cyrivio.snappdance.idle
import com.cyrivio.snappdance.newUser
import com.cyrivio.snappdance.openHome
import com.cyrivio.snappdance.openPlayer
import com.cyrivio.snappdance.rowOf
import com.cyrivio.snappdance.showsLoaded
import com.cyrivio.snappdance.screen
import com.cyrivio.snappdance.tap
import com.cyrivio.snappdance.tapText
import com.cyrivio.snappdance.texts
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.bundle.BundleFragment
import com.cyrivio.snappdance.ui.library.myBundles.MyBundlesFragment
import com.cyrivio.snappdance.ui.library.playlists.addTracks.AddTracksFragment
import com.cyrivio.snappdance.ui.library.playlists.list.PlaylistsFragment
import com.cyrivio.snappdance.ui.library.recent.RecentFragment
import com.cyrivio.snappdance.ui.library.playlists.details.bundlePlaylist.BundlePlaylistsDetailsFragment
import com.cyrivio.snappdance.ui.library.playlists.details.local.PlaylistDetailsFragment
import com.cyrivio.snappdance.ui.player.PlayerFragment
import com.cyrivio.snappdance.ui.player.PurchasePremiumFragment
import com.cyrivio.snappdance.ui.player.loadTracks.BundleLoadTracksFragment
import com.cyrivio.snappdance.ui.player.loadTracks.LoadTracksFragment
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.waitFor
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Runs against the backend stand-in (stubs/parse-server), which the test command starts. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    private lateinit var activity: MainActivity
    /**
     * A getter, so it resolves the view model from whichever activity is current, including after
     * a recreate.
     */
    private val queue get() = activity.getViewModel<QueueViewModel>()

    @After
    fun signOut() {
        ParseUser.logOut()
    }

    private fun openLibrary(username: String = "alice@example.test") {
        // Set before the activity starts, so the library is reached with its tooltips counted as
        // seen.
        SharedPrefsStore.viewedTooltips = true
        activity = openHome(username)
        // Setting selectedItemId goes through the bottom navigation's selection listener, just as
        // a tap on the tab does.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.libraryFragment
        waitFor { activity.screen() is LibraryFragment }
    }

    private fun page(index: Int): View {
        // Setting currentItem and then idling lets ViewPager2 create the fragment for that page.
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = index
        idle()
        // Indexes 0, 1 and 2 map to My bundles, Playlists and Recent, the same order as the tabs.
        // If the page's fragment is missing, first throws.
        val pages = listOf(MyBundlesFragment::class.java, PlaylistsFragment::class.java, RecentFragment::class.java)
        return activity.screen().childFragmentManager.fragments.first { pages[index].isInstance(it) }.requireView()
    }

    private fun search(query: String) {
        val searchView = activity.window.decorView.allViews().filterIsInstance<SearchView>().first()
        searchView.isIconified = false
        searchView.setQuery(query, false)
        idle()
    }

    /**
     * Only titles that are shown count, so rows that are filtered out or hidden leave no names
     * behind.
     */
    private fun playlistNames(root: View) = root.allViews().filter { it.id == R.id.tvPlaylistTitle && it.isShown }.map { (it as TextView).text.toString() }.toList()

    /** A short WAV file, made by the test as a person's own recording would be, offered through a content URI. */
    private fun audioUri(name: String): Uri {
        // 8000 samples at 16 000 Hz make half a second of audio. The file is 44 + 16 000 = 16 044
        // bytes.
        val samples = 8000
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field: 36 header bytes plus the data,
            // 16 036 bytes here.
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray())
            // The fmt chunk is 16 bytes long and describes PCM, one channel, 16 000 samples per
            // second, 32 000 bytes per second, and 2-byte frames of 16 bits.
            putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples * 2)
            // A sine of amplitude 8000 fills the data. TestSnappDanceApplication turns (16 044 −
            // 44) / 32 into a 500 ms length for the player.
            repeat(samples) { putShort((Math.sin(it / 10.0) * 8000).toInt().toShort()) }
        }.array()
        return contentUri(name, wav)
    }

    private fun contentUri(name: String, bytes: ByteArray): Uri {
        // The bytes are written to a real file first, because the content resolver's shadow serves
        // a stream that is opened on that file.
        val file = File(activity.cacheDir, name).apply { writeBytes(bytes) }
        val uri = Uri.parse("content://com.example.picker/files/$name")
        shadowOf(activity.contentResolver).registerInputStream(uri, FileInputStream(file))
        return uri
    }

    /** Answers the picker the screen started, as the system picker does. */
    private fun answerPicker(type: String, uri: Uri) {
        // The intent is taken from the activity's list of activities started for a result, so each
        // answer must follow exactly one started picker.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals(type, started.intent.type)
        // The result is delivered for the same intent that was started, with the chosen URI as its
        // data, as the system picker would deliver it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun importTrack(name: String) {
        // The import button starts an audio picker, which answerPicker checks and then answers
        // with a generated WAV.
        activity.tap(R.id.btnImportTracks)
        answerPicker("audio/*", audioUri(name))
    }

    private fun createPlaylist(name: String) {
        activity.tap(R.id.viewCreatePlaylist)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's text field is found by type under its content view.
        dialog.findViewById<View>(android.R.id.content).allViews().filterIsInstance<EditText>().first().setText(name)
        // The positive button confirms. With an empty name no playlist is added, as the playlists
        // test checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun libraryTabShowsMyBundlesPlaylistsAndRecentAndTheSearchFiltersEveryPage() {
        openLibrary()
        assertEquals(listOf("My bundles", "Playlists", "Recent"), texts(activity.findViewById(R.id.tabLayout)))
        val playlists = page(1)
        waitFor { "Warm-up Mix" in playlistNames(playlists) }
        // One search has to empty the Playlists page and also put My bundles on its placeholder.
        search("zumba")
        waitFor { playlistNames(playlists).isEmpty() }
        val myBundles = page(0)
        waitFor { myBundles.findViewById<View>(R.id.tvPlaceholder).isShown }
    }

    @Test
    fun theSearchReachesThePagesTheLibraryShowsAfterItIsRecreated() {
        SharedPrefsStore.viewedTooltips = true
        SharedPrefsStore.completedOnboarding = true
        ParseUser.logIn("alice@example.test", "password1")
        // Built here instead of through openLibrary, because recreating needs the
        // ActivityController.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.libraryFragment
        waitFor { activity.screen() is LibraryFragment }
        waitFor { "Warm-up Mix" in playlistNames(page(1)) }

        // recreate returns a new activity, and the search has to reach the pages that its rebuilt
        // library shows.
        activity = controller.recreate().get()
        waitFor { activity.screen() is LibraryFragment }
        val playlists = page(1)
        waitFor { "Warm-up Mix" in playlistNames(playlists) }
        search("zumba")
        waitFor { playlistNames(playlists).isEmpty() }
    }

    @Test
    fun myBundlesGroupsTheOwnedBundlesByPackageOpensOneAndKeepsTheMatchingOnes() {
        val user = newUser()
        grantBundle(user, "bundle0001")
        // Two owned bundles from different packages, so the page shows two package headings.
        grantBundle(user, "bundle0003")
        openLibrary(user)
        val myBundles = page(0)
        waitFor { texts(myBundles).containsAll(listOf("Salsa", "Salsa Basics", "Bachata", "Bachata Rhythms")) }
        // A bundle that is not owned is left out, even though its package is shown.
        assertFalse("Salsa Turn Patterns" in texts(myBundles))
        // Every cover on the page must have loaded its image.
        waitFor { myBundles.allViews().filter { it.id == R.id.ivBundle }.all { (it as ImageView).drawable != null } }

        search("bachata")
        // The search hides the Salsa bundles and leaves the Bachata one to tap.
        waitFor { "Salsa Basics" !in texts(myBundles) }
        assertTrue("Bachata Rhythms" in texts(myBundles))
        myBundles.tapText("Bachata Rhythms")
        waitFor { activity.screen() is BundleFragment && activity.findViewById<TextView>(R.id.tvBundleName).text == "Bachata Rhythms" }
    }

    @Test
    fun playlistsShowCuratedAndOwnCreateNeedsANameASecondNeedsProAndTheFilterWidensAgain() {
        openLibrary()
        val playlists = page(1)
        waitFor { "Warm-up Mix" in playlistNames(playlists) }
        // A nameless playlist is not created, so the list stays as it was.
        createPlaylist("")
        assertEquals(listOf("Warm-up Mix"), playlistNames(playlists))
        createPlaylist("Mine")
        waitFor { "Mine" in playlistNames(playlists) }

        // "min" matches only "Mine".
        search("min")
        waitFor { playlistNames(playlists) == listOf("Mine") }
        search("")
        waitFor { playlistNames(playlists).toSet() == setOf("Mine", "Warm-up Mix") }

        // With one own playlist already there, creating another opens the premium purchase screen.
        activity.tap(R.id.viewCreatePlaylist)
        waitFor { activity.screen() is PurchasePremiumFragment }
    }

    /** Library → Playlists → a new playlist "Mine" → its add tracks screen. */
    private fun openAddTracks() {
        openLibrary()
        val playlists = page(1)
        createPlaylist("Mine")
        waitFor { "Mine" in playlistNames(playlists) }
        playlists.tapText("Mine")
        waitFor { activity.screen() is PlaylistDetailsFragment }
        activity.tap(R.id.btnAddTracks)
        waitFor { activity.screen() is AddTracksFragment }
    }

    /**
     * Titles of the shown rows in the current screen's recycler, in screen order.
     */
    private fun trackTitles() = activity.findViewById<View>(R.id.recycler).allViews()
        .filter { it.id == R.id.tvTrackTitle && it.isShown }.map { (it as TextView).text.toString() }.toList()

    @Test
    fun addTracksImportsFromThePickerFiltersSelectsHandsTheSelectionBackAndStopsAtTenWithoutPro() {
        openAddTracks()
        // Each import puts a copy into filesDir/cachedUserTracks under the picked name and lists
        // the track without its extension.
        importTrack("salsa_practice.wav")
        importTrack("bachata_practice.wav")
        waitFor { trackTitles() == listOf("salsa_practice", "bachata_practice") }
        assertTrue(File(File(activity.filesDir, "cachedUserTracks"), "salsa_practice.wav").exists())
        // Half a second of audio, rounded to whole seconds.
        assertEquals(1, SharedPrefsStore.getTrackInfo(File(File(activity.filesDir, "cachedUserTracks"), "salsa_practice.wav").absolutePath)!!.duration)
        // A file whose audio can't be read is not listed and its copy is not kept.
        val broken = File(File(activity.filesDir, "cachedUserTracks"), "broken.wav")
        // The failure is registered for the path the copy will have, so the import fails when the
        // app reads its own copy, not the picked file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.absolutePath), IllegalArgumentException("unreadable"))
        importTrack("broken.wav")
        assertEquals(listOf("salsa_practice", "bachata_practice"), trackTitles())
        assertFalse(broken.exists())

        // A mark follows its track when the rows are recycled for other tracks.
        val checked = { title: String -> activity.findViewById<View>(R.id.recycler).rowOf(title).findViewById<View>(R.id.ivCheckMark).isShown }
        activity.findViewById<View>(R.id.recycler).tapText("salsa_practice")
        // Each filter rebinds the rows to other tracks: "zumba" matches none, and "salsa" brings
        // the checked track back into view.
        for (filter in listOf("bach", "zumba", "salsa")) {
            activity.findViewById<EditText>(R.id.etSearch).setText(filter)
            idle()
        }
        assertTrue(checked("salsa_practice"))
        activity.findViewById<EditText>(R.id.etSearch).setText("")
        idle()
        // After the filter is cleared both tracks show again, and the mark has not moved to a
        // track that reused the checked row.
        assertFalse(checked("bachata_practice"))
        // Unchecks salsa_practice, so only the Bachata track will be handed back.
        activity.findViewById<View>(R.id.recycler).tapText("salsa_practice")

        activity.findViewById<EditText>(R.id.etSearch).setText("bach")
        idle()
        assertEquals(listOf("bachata_practice"), trackTitles())
        // bachata_practice is selected while the filter hides the other track, and clearing the
        // filter keeps the selection.
        activity.findViewById<View>(R.id.recycler).tapText("bachata_practice")
        activity.findViewById<EditText>(R.id.etSearch).setText("")
        idle()
        shadowOf(activity).clickMenuItem(R.id.done)
        // Done hands the selection back to the playlist, which now holds only bachata_practice.
        waitFor { activity.screen() is PlaylistDetailsFragment && trackTitles() == listOf("bachata_practice") }

        activity.tap(R.id.btnAddTracks)
        waitFor { activity.screen() is AddTracksFragment }
        (3..10).forEach { importTrack("track$it.wav") }
        waitFor { trackTitles().size == 10 }
        // An 11th import without pro goes to the premium purchase screen instead of the picker.
        activity.tap(R.id.btnImportTracks)
        waitFor { activity.screen() is PurchasePremiumFragment }
    }

    @Test
    fun localPlaylistRenamesRearrangesDeletesATrackTakesACoverQueuesATrackAndIsDeleted() {
        openAddTracks()
        importTrack("first.wav")
        importTrack("second.wav")
        waitFor { trackTitles().size == 2 }
        activity.findViewById<View>(R.id.recycler).tapText("first")
        activity.findViewById<View>(R.id.recycler).tapText("second")
        shadowOf(activity).clickMenuItem(R.id.done)
        waitFor { activity.screen() is PlaylistDetailsFragment && trackTitles() == listOf("first", "second") }
        // Opens the playlist's actions menu and taps one entry in the dialog it shows.
        val actions = { action: Int ->
            shadowOf(activity).clickMenuItem(R.id.actions)
            ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
            idle()
        }

        actions(R.id.tvActionRename)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<View>(android.R.id.content).allViews().filterIsInstance<EditText>().first().setText("Practice")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.findViewById<TextView>(R.id.tvPlaylistName).text == "Practice" }

        // Rearrange, move the second track up, then done.
        actions(R.id.tvActionRearrange)
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // ItemTouchHelper attaches itself to the list as an item decoration, here the first one.
        val touchHelper = list.getItemDecorationAt(0) as androidx.recyclerview.widget.ItemTouchHelper
        // mCallback is a private field of ItemTouchHelper. It is read by reflection so the move
        // can be made without a drag gesture.
        val callback = androidx.recyclerview.widget.ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as androidx.recyclerview.widget.ItemTouchHelper.Callback
        // Moves the row at position 1 onto position 0, as dragging "second" above "first" would.
        callback.onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
        shadowOf(activity).clickMenuItem(R.id.done)
        waitFor { trackTitles() == listOf("second", "first") }
        // The new order is written to the stored playlist, not only shown on screen.
        assertEquals(listOf("second", "first"), SharedPrefsStore.localPlaylists.first().tracks.map { it.audioInfo!!.title })

        // Delete "first" through its row's actions.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivActions).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvActionDelete).performClick()
        waitFor { trackTitles() == listOf("second") }

        // A cover from the image picker.
        activity.tap(R.id.ivPlaylistCover)
        answerPicker("image/*", contentUri("cover.png", ByteArray(0)))
        // The cover is kept as a path on the stored playlist once the picked file has been taken.
        waitFor { SharedPrefsStore.localPlaylists.first().imagePath != null }

        // A row tap queues the track and opens the player.
        activity.findViewById<View>(R.id.recycler).tapText("second")
        // The tapped track becomes the only one in the queue.
        waitFor { activity.screen() is PlayerFragment && queue.tracksQueueLiveData.value?.size == 1 }
        activity.onBackPressed()
        waitFor { activity.screen() is PlaylistDetailsFragment }

        actions(R.id.tvActionDelete)
        // Deleting the playlist leaves its details screen for the library, and no own playlist
        // stays stored.
        waitFor { activity.screen() is LibraryFragment }
        assertTrue(SharedPrefsStore.localPlaylists.isEmpty())
    }

    /**
     * Both helpers look in the current screen's recycler.
     */
    private fun loaded(title: String) = activity.findViewById<View>(R.id.recycler).showsLoaded(title)

    private fun audioRow(title: String) = activity.findViewById<View>(R.id.recycler).rowOf(title)

    @Test
    fun curatedPlaylistDownloadsItsTracksPlaysAddsLoadsAllAndIsHiddenOnceDeleted() {
        openLibrary()
        val playlists = page(1)
        waitFor { "Warm-up Mix" in playlistNames(playlists) }
        playlists.tapText("Warm-up Mix")
        // Opening a curated playlist downloads its tracks, and both rows must show as loaded.
        waitFor { activity.screen() is BundlePlaylistsDetailsFragment && loaded("Warm-up Groove") && loaded("Slow Bachata") }
        // The tracks go to the same cachedAudios folder that bundle tracks use.
        assertTrue(File(File(activity.filesDir, "cachedAudios"), "b3_t1.wav").exists())

        audioRow("Slow Bachata").performClick()
        waitFor { activity.screen() is PlayerFragment && activity.findViewById<TextView>(R.id.tvAudioTitle).text == "Slow Bachata" }
        activity.onBackPressed()
        waitFor { activity.screen() is BundlePlaylistsDetailsFragment && loaded("Warm-up Groove") }
        audioRow("Warm-up Groove").findViewById<View>(R.id.ivAddToQueue).performClick()
        idle()
        assertTrue("Added to queue" in texts(activity.window.decorView))
        // After Slow Bachata has played and Warm-up Groove has been added, the queue holds two
        // tracks, and Load all then brings it to four.
        waitFor { queue.tracksQueueLiveData.value?.size == 2 }
        activity.tap(R.id.btnLoadAll)
        waitFor { queue.tracksQueueLiveData.value?.size == 4 }

        shadowOf(activity).clickMenuItem(R.id.actions)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvActionDelete).performClick()
        waitFor { activity.screen() is LibraryFragment }
        // Once deleted, the curated playlist no longer appears on the Playlists page.
        waitFor { "Warm-up Mix" !in playlistNames(page(1)) }
    }

    @Test
    fun recentListsPlayedTracksAndWatchedVideosWhichPlayFromTheirFileOrTheirSignedUrl() {
        val user = newUser()
        grantBundle(user, "bundle0001")
        activity = openPlayer(user)
        activity.onBackPressed()
        // Back from the player returns to the bundle screen it was opened over.
        waitFor { activity.screen() is BundleFragment }
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val lessons = { activity.findViewById<View>(R.id.viewPager) }
        waitFor { "Side step" in texts(lessons()) }
        val videoRow = { title: String -> lessons().rowOf(title) }
        // Basic step is downloaded and watched from its file; Side step is streamed.
        videoRow("Basic step").findViewById<View>(R.id.ivToggleDownload).performClick()
        waitFor { File(File(activity.filesDir, "cachedVideos"), "b1_v1.mp4").exists() }
        waitFor { videoRow("Basic step").findViewById<ImageView>(R.id.ivToggleDownload).let { shadowOf(it.drawable).createdFromResId == R.drawable.ic_delete_video } }
        videoRow("Basic step").findViewById<View>(R.id.ivStartVideo).performClick()
        // Basic step is started before Side step, so Side step is the newest video in Recent.
        idle()
        videoRow("Side step").findViewById<View>(R.id.ivStartVideo).performClick()
        waitFor { videoRow("Side step").findViewById<View>(R.id.exoPlayerView).isShown }

        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.libraryFragment
        waitFor { activity.screen() is LibraryFragment }
        // page(2) is the Recent page.
        val recent = page(2)
        waitFor { "Warm-up Groove" in texts(recent.findViewById(R.id.recyclerMusic)) }
        val videos = recent.findViewById<RecyclerView>(R.id.recyclerVideos)
        // Both watched videos are listed.
        waitFor { videos.adapter?.itemCount == 2 }

        // The newest video first: the streamed one gets its signed URL.
        videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivStartVideo).performClick()
        val streamed = videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<PlayerView>(R.id.exoPlayerView)
        // The streamed video's player only gets a media item once its signed URL has arrived,
        // hence the wait.
        waitFor { streamed.player?.currentMediaItem != null }
        assertEquals("http://127.0.0.1:1337/media/b1_v2.mp4", streamed.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        streamed.findViewById<View>(R.id.ivFullScreen).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // Scrolling creates the second row's view holder before it is looked up.
        videos.scrollToPosition(1)
        idle()
        videos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivStartVideo).performClick()
        idle()
        val local = videos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<PlayerView>(R.id.exoPlayerView)
        // The downloaded video plays from its cached file, so its URI has the file scheme.
        assertEquals("file", local.player!!.currentMediaItem!!.playbackProperties!!.uri.scheme)

        // A recent track replaces the queue and plays.
        recent.findViewById<View>(R.id.recyclerMusic).tapText("Warm-up Groove")
        waitFor { queue.tracksQueueLiveData.value?.size == 1 && activity.mediaPlaybackController.isPlaying() }
    }

    @Test
    fun loadTracksFromThePlayerListsBundleTracksBySubcategoryAndLocalPlaylistsAndFillsTheQueue() {
        val user = newUser()
        grantBundle(user, "bundle0001")
        // loaded lists the tracks that openPlayer is to have ready.
        activity = openPlayer(user, loaded = listOf("Warm-up Groove", "Full Song"))
        shadowOf(activity).clickMenuItem(R.id.addTrack)
        waitFor { activity.screen() is LoadTracksFragment }
        // Opened from the player, the tabs are Playlists and then My bundles.
        assertEquals(listOf("Playlists", "My bundles"), texts(activity.findViewById(R.id.tabLayout)))
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        // The My bundles page is found among the load-tracks screen's child fragments.
        val myBundles = activity.screen().childFragmentManager.fragments.first { it is MyBundlesFragment }.requireView()
        waitFor { "Salsa Basics" in texts(myBundles) }
        myBundles.tapText("Salsa Basics")
        waitFor { activity.screen() is BundleLoadTracksFragment && "Full Song" in texts(activity.findViewById(R.id.recycler)) }
        // One section per subcategory, listed once.
        val sections = texts(activity.findViewById(R.id.recycler))
        // The heading and the track each appear exactly once.
        assertEquals(1, sections.count { it == "Practice tracks" })
        assertEquals(1, sections.count { it == "Warm-up Groove" })

        // The first Load all button that is shown, which is the one for the list's first section.
        activity.findViewById<View>(R.id.recycler).allViews().first { it.id == R.id.btnLoadAll && it.isShown }.performClick()
        waitFor { queue.tracksQueueLiveData.value?.size == 3 }
        // Load all fills the queue with three tracks and starts playback.
        assertTrue(activity.mediaPlaybackController.isPlaying())
    }
}
