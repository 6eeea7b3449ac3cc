package com.cyrivio.snappdance.utils

import android.view.View
import androidx.core.view.ViewCompat
import com.cyrivio.snappdance.utils.extensions.isKeyboardAppeared

object InsetUtil {

    /**
     * Reports the status and navigation bar sizes and consumes the system insets, except the
     * bottom one while the keyboard is up, so the content is resized above it.
     */
    fun removeSystemInsets(view: View, listener: (statusBarSize: Int, navigationBarSize: Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.systemWindowInsetBottom
            // The keyboard check uses this same bottom value, so the size reported as the
            // navigation bar can be the keyboard's height.
            listener(insets.systemWindowInsetTop, bottom)
            if (v.isKeyboardAppeared(bottom)) insets.replaceSystemWindowInsets(0, 0, 0, bottom)
            else insets.consumeSystemWindowInsets()
        }
    }
}
