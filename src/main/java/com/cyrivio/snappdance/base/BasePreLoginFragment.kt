package com.cyrivio.snappdance.base

import android.os.Bundle
import android.view.View
import com.cyrivio.snappdance.utils.extensions.hideBottomControls

/**
 * Screens shown before sign-in: no bottom navigation and no mini player.
 */
open class BasePreLoginFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden on every view creation, because an earlier post-login screen may have shown them.
        hideBottomControls()
    }
}
