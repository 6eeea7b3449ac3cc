package com.cyrivio.snappdance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import androidx.fragment.app.Fragment
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.player.PlayerFragment
import com.parse.ParseUser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/**
 * Runs main-looper work that falls due within 200 ms of simulated time.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

/** Idles the main looper, where Parse, Glide and the screens answer, until the condition holds. */
fun waitFor(condition: () -> Boolean) {
    // The limit is 30 s of real time. The sleep lets work on other threads post back to the main
    // looper before the next idle.
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(50)
    }
    // One more idle after the condition holds lets work it set off settle.
    idle()
}

/** The texts a person sees under the view. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    // Blank texts count here too.
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

fun Activity.shows(id: Int) = findViewById<View>(id)?.isShown == true

/** Types into a field, then moves the focus away as a person does. */
fun Activity.type(id: Int, text: String) {
    val field = findViewById<EditText>(id)
    field.setText(text)
    // setText does not move the focus, so the field's focus-loss listener is called directly.
    field.onFocusChangeListener?.onFocusChange(field, false)
    idle()
}

fun Activity.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** A new, unused e-mail address for a test's own user. */
fun newEmail() = "test${System.nanoTime()}@example.test"

/** The newest code the backend stand-in would have sent to the user ("verify" or "reset"). */
fun sentCode(username: String, kind: String): String {
    // Takes only the newest matching Outbox entry. getJSONObject(0) throws when none has been
    // sent.
    val where = URLEncoder.encode(JSONObject(mapOf("username" to username, "kind" to kind)).toString(), "UTF-8")
    val request = Request.Builder()
        .url("http://127.0.0.1:1337/parse/classes/Outbox?where=$where&order=-createdAt&limit=1")
        .header("X-Parse-Application-Id", "snappdance")
        .header("X-Parse-Master-Key", "snappdance-master-key")
        .build()
    // A blocking call on the test thread. The status code is not checked.
    val body = OkHttpClient().newCall(request).execute().body()!!.string()
    return JSONObject(body).getJSONArray("results").getJSONObject(0).getString("code")
}

/** Signs the user in and starts the app, which opens home past onboarding. */
fun openHome(username: String = "alice@example.test"): MainActivity {
    // Set before launch, so the activity starts past onboarding.
    SharedPrefsStore.completedOnboarding = true
    // Blocking sign-in before the activity is built, so it starts signed in.
    ParseUser.logIn(username, "password1")
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor { "Salsa Basics" in texts(activity.findViewById(R.id.recyclerPackages)) }
    return activity
}

/** A new, verified user of the test's own, with the password the seed users have. */
fun newUser(masterUser: Boolean = false): String = newEmail().also { email ->
    masterCall("POST", "users", """{"username":"$email","email":"$email","password":"password1","firstName":"Test","lastName":"User","accountVerified":true,"masterUser":$masterUser}""")
}

/** The test's own call through the master key, as an administrator would make it. */
fun masterCall(method: String, path: String, json: String): JSONObject {
    // The master key bypasses the backend's access rules, so the test can do what a user cannot.
    val request = Request.Builder()
        .url("http://127.0.0.1:1337/parse/$path")
        .header("X-Parse-Application-Id", "snappdance")
        .header("X-Parse-Master-Key", "snappdance-master-key")
        .method(method, RequestBody.create(MediaType.parse("application/json"), json))
        .build()
    // The body is parsed as JSON whatever the status code.
    return JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
}

/** Gives the user a bundle, as only an administrator can here. */
fun grantBundle(username: String, bundleId: String) {
    val where = URLEncoder.encode(JSONObject(mapOf("username" to username)).toString(), "UTF-8")
    val request = Request.Builder().url("http://127.0.0.1:1337/parse/users?where=$where")
        .header("X-Parse-Application-Id", "snappdance").header("X-Parse-Master-Key", "snappdance-master-key").build()
    // Takes the first user with that username. getJSONObject(0) throws when there is none.
    val userId = JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
        .getJSONArray("results").getJSONObject(0).getString("objectId")
    // Links the user and the bundle through Parse pointers.
    masterCall("POST", "classes/UserBundle",
        """{"user":{"__type":"Pointer","className":"_User","objectId":"$userId"},"bundle":{"__type":"Pointer","className":"Bundle","objectId":"$bundleId"}}""")
}

/** Taps the nearest clickable view around the text, as a person taps a row or a cover. */
fun View.tapText(text: String) {
    var view: View = allViews().first { it is TextView && it.isShown && it.text.toString() == text }
    // Climbs parents until the subtree holds a view with a click listener.
    while (view.allViews().none { it.hasOnClickListeners() }) view = view.parent as View
    // Clicks the first such view in depth-first order, which may be the ancestor itself.
    view.allViews().first { it.hasOnClickListeners() }.performClick()
    idle()
}

/** Signs in, opens Salsa Basics from home and taps its free track once it and the [loaded] tracks are downloaded; the player opens. */
fun openPlayer(username: String = "alice@example.test", loaded: List<String> = listOf("Warm-up Groove")): MainActivity {
    val activity = openHome(username)
    activity.findViewById<View>(R.id.recyclerPackages).tapText("Salsa Basics")
    // The bundle screen lists its tracks inside the view pager.
    waitFor { activity.findViewById<View>(R.id.viewPager)?.let { "Warm-up Groove" in texts(it) } == true }
    // The pager is looked up afresh on each check rather than held.
    val page = { activity.findViewById<View>(R.id.viewPager) }
    waitFor { loaded.all { page().showsLoaded(it) } }
    page().rowOf("Warm-up Groove").performClick()
    idle()
    // Waits until the player is the shown screen and shows this track's title.
    waitFor { activity.screen() is PlayerFragment && activity.findViewById<TextView>(R.id.tvAudioTitle).text.toString() == "Warm-up Groove" }
    return activity
}

/** The row of a list (a view with id recycler) under this view that shows the text, if one is shown. */
private fun View.findRow(text: String): View? {
    var view: View = allViews().firstOrNull { it is TextView && it.isShown && it.text.toString() == text } ?: return null
    // Climbs until the view is a direct child of the recycler view, which is the row.
    while ((view.parent as View).id != R.id.recycler) view = view.parent as View
    return view
}

fun View.rowOf(text: String): View = findRow(text) ?: error("no row shows \"$text\"")

/** Whether the track's row shows it downloaded: its title in white. */
fun View.showsLoaded(title: String) =
    findRow(title)?.findViewById<TextView>(R.id.tvAudioTitle)?.currentTextColor == android.graphics.Color.WHITE

/** The screen the navigation shows now. */
fun MainActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

/** The view and every view below it. */
fun View.allViews(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).allViews() } } ?: emptySequence())
