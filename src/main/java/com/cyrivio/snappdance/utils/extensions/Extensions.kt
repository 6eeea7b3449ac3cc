/*
 * Kotlin extensions for views, image views and buttons, activity windows, the player view, OkHttp
 * calls and URLs. The enabled overloads change the enabled state and recolour or restyle the view
 * to match. Call.await bridges OkHttp's callback API into a cancellable coroutine. The PlayerView
 * helpers look up the full-screen and cast buttons by id, so the player layout must contain those
 * ids.
 */
package com.cyrivio.snappdance.utils.extensions

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton

import com.amazonaws.mobile.auth.core.signin.ui.DisplayUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.utils.InsetUtil

import java.net.URL
import java.net.URLDecoder

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

/**
 * The keyboard counts as shown when the bottom inset is over a quarter of the screen height: on a
 * 2000 px screen, a 600 px inset gives 0.3, so true, while a 120 px navigation-bar inset gives
 * 0.06, so false.
 */
fun View.isKeyboardAppeared(bottomInset: Int) = bottomInset.toDouble() / resources.displayMetrics.heightPixels > 0.25

fun View.toggle() {
    isSelected = !isSelected
}

fun View.enabled(enabled: Boolean) {
    isEnabled = enabled
    // mutate() gives this view its own drawable state, so recolouring does not change other views
    // that share the same background; a null background or any other drawable type leaves only
    // isEnabled changed.
    val drawable = background?.mutate()
    // Enabled views get the clear fill back; disabled ones are filled with the disabled colour.
    val color = if (enabled) Color.TRANSPARENT else ContextCompat.getColor(context, R.color.colorDisabled)
    if (drawable is ShapeDrawable) {
        drawable.paint.color = color
    } else if (drawable is GradientDrawable) {
        drawable.setColor(color)
    } else if (drawable is ColorDrawable) {
        drawable.color = color
    }
}

fun ImageView.enabled(enabled: Boolean) {
    isEnabled = enabled
    if (!isEnabled) setColorFilter(ContextCompat.getColor(context, R.color.colorDisabled), PorterDuff.Mode.SRC_IN)
    else clearColorFilter()
}

fun ImageButton.enabled(enabled: Boolean) {
    isEnabled = enabled
    isClickable = enabled
    // A disabled button is shown in the pressed state, and enabling it clears that state.
    isPressed = !enabled
}

fun View.setBackgroundStrokeColor(color: Int, width: Int) {
    // The background must be a GradientDrawable, or the cast throws; width is given in dp and
    // converted to pixels.
    val drawable = background.mutate() as GradientDrawable
    drawable.setStroke(DisplayUtils.dp(width), color)
}

/**
 * The listener is passed on to InsetUtil, and the default ignores both values.
 */
fun Activity.setWindowTransparency(listener: (Int, Int) -> Unit = { _, _-> }) {
    InsetUtil.removeSystemInsets(window.decorView, listener)

    window.navigationBarColor = Color.TRANSPARENT
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * Suspends until the enqueued call completes, then returns the Response or throws the IOException;
 * the caller must close the returned response.
 */
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // If the coroutine was already cancelled, the response is closed instead of leaked.
                continuation.resume(response) { response.close() }
            }

            override fun onFailure(call: Call, e: IOException) {
                // Don't bother with resuming the continuation if it is already cancelled.
                if (continuation.isCancelled) return
                continuation.resumeWithException(e)
            }
        }

        enqueue(callback)

        // Cancelling the coroutine cancels the HTTP call, and any exception from cancel is
        // swallowed so that cancellation still finishes.
        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ex: Throwable) {
                //Ignore cancel exception
            }
        }
    }
}

/**
 * The icon is toggled before action runs, so action sees the new selected state.
 */
fun PlayerView.setFullScreenClickListener(action: () -> Unit) = findViewById<ImageButton>(R.id.ivFullScreen).setOnClickListener {
    toggleFullScreenIcon()
    action()
}

fun PlayerView.toggleFullScreenIcon() = findViewById<ImageButton>(R.id.ivFullScreen).toggle()

fun PlayerView.getCastButton() = findViewById<MediaRouteButton>(R.id.btnCast)

fun URL.splitQuery(): Map<String, String> {
    // A query part without '=' gets an empty value and no query gives an empty map; repeated keys
    // keep the last value.
    return query?.split("&")?.associate {
        // Split on the first '=' only, so values may contain '='
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    } ?: emptyMap()
}

/**
 * Each margin left out keeps its current value, or 0 if the params are not MarginLayoutParams; the
 * cast in the body still throws in that case. Assigning layoutParams back makes the view lay
 * itself out again.
 */
fun View.updateMargin(left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                      top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                      right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                      bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}
