package com.cyrivio.snappdance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

/** Idles the main looper, where Parse, Glide and the screens answer, until the condition holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(50)
    }
    idle()
}

/** The texts a person sees under the view. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

fun Activity.shows(id: Int) = findViewById<View>(id)?.isShown == true

/** Types into a field, then moves the focus away as a person does. */
fun Activity.type(id: Int, text: String) {
    val field = findViewById<EditText>(id)
    field.setText(text)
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
    val where = URLEncoder.encode(JSONObject(mapOf("username" to username, "kind" to kind)).toString(), "UTF-8")
    val request = Request.Builder()
        .url("http://127.0.0.1:1337/parse/classes/Outbox?where=$where&order=-createdAt&limit=1")
        .header("X-Parse-Application-Id", "snappdance")
        .header("X-Parse-Master-Key", "snappdance-master-key")
        .build()
    val body = OkHttpClient().newCall(request).execute().body()!!.string()
    return JSONObject(body).getJSONArray("results").getJSONObject(0).getString("code")
}

/** The view and every view below it. */
fun View.allViews(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).allViews() } } ?: emptySequence())
