package com.cyrivio.snappdance.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/**
 * Base of every screen and pager page; a page inside a pager reaches the host's NavController
 * through its parent.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Looked up on every access from the nearest NavHostFragment. It throws if the fragment is not
     * hosted by one.
     */
    val navController: NavController
        get() = findNavController()

    protected open fun initViewModelListeners() {}
}
