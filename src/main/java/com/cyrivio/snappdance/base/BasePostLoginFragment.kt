package com.cyrivio.snappdance.base

import android.os.Bundle
import android.view.View
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.utils.extensions.navigateToSignIn
import com.cyrivio.snappdance.utils.extensions.setBackgroundColor
import com.cyrivio.snappdance.utils.extensions.showBottomNavigation
import com.parse.ParseUser

/**
 * Screens for a signed-in user: the bottom navigation is back and the plain background is set;
 * without a user the app goes back to sign-in.
 */
open class BasePostLoginFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checked on every view creation, so a signed-out user reaching this screen again is sent
        // to sign-in.
        if (ParseUser.getCurrentUser() == null) {
            navigateToSignIn()
            // Returns early so a screen that is being left gets no background or bottom
            // navigation.
            return
        }
        setBackgroundColor(R.color.colorSDDarkBlue)
        showBottomNavigation()
    }
}
