/*
 * Converts dp to pixels by the display density and reads the screen width in pixels.
 */
package com.cyrivio.snappdance.utils

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtils {

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
