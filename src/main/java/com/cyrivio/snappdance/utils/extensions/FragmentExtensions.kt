/*
 * Extension functions on BaseFragment that route navigation, screen chrome, dialogs, navigation
 * results and cast setup through the fragment's navController and its hosting activity. Each
 * navigation call builds its options from a fresh animation builder, so no call starts from
 * options changed by an earlier one. Most UI helpers cast the activity to MainActivity and forward
 * to it, so they need the fragment attached to that activity. Results pass between screens through
 * saved state on back stack entries: setResult writes into the previous entry, and the receiving
 * fragment reads and clears keys on its own current entry.
 */
package com.cyrivio.snappdance.utils.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.NavOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BaseFragment
import com.cyrivio.snappdance.data.model.CastVideoInfo
import com.cyrivio.snappdance.ui.MainActivity
import com.cyrivio.snappdance.ui.player.PlaybackController

val defaultNavOptionsBuilder: NavOptions.Builder
    get() = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_right)

/**
 * Same fresh-builder pattern with its own four animations; chosen when slideTop is true.
 */
val slideUpNavOptionsBuilder: NavOptions.Builder
    get() = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_top)
        .setExitAnim(R.anim.slide_out_bottom)
        .setPopEnterAnim(R.anim.slide_in_bottom)
        .setPopExitAnim(R.anim.slide_out_top)

/**
 * Delegates to the Bundle overload with null arguments.
 */
fun BaseFragment.navigateTo(@IdRes navId: Int, slideTop: Boolean = false) {
    this.navigateTo(navId, null, slideTop)
}

fun BaseFragment.navigateTo(@IdRes navId: Int, bundle: Bundle?, slideTop: Boolean = false) {
    val options = when {
        slideTop -> slideUpNavOptionsBuilder.build()
        else     -> defaultNavOptionsBuilder.build()
    }
    navController.navigate(navId, bundle, options)
}

fun BaseFragment.navigateBack() {
    navController.popBackStack()
}

fun BaseFragment.navigateUpTo(@IdRes destinationId: Int, inclusive: Boolean) {
    navController.popBackStack(destinationId, inclusive)
}

/**
 * For example, popTo = A, inclusive = true and actionId = B pops entries above A and A itself,
 * then performs B with default animations.
 */
fun BaseFragment.navigateTo(
    @IdRes popTo: Int,
    inclusive: Boolean,
    @IdRes actionId: Int,
    args: Bundle? = null,
) {
    val builder = defaultNavOptionsBuilder.setPopUpTo(popTo, inclusive)
    this.navController.navigate(actionId, args, builder.build())
}

/**
 * popBackStack returns false once nothing more can be popped, which ends the loop.
 */
fun BaseFragment.navigateToSignIn() {
    // Empty the whole back stack before opening the login screen
    while (navController.popBackStack());
    navigateTo(R.id.loginHomeFragment)
}

fun BaseFragment.hideBottomControls() {
    (activity as MainActivity).hideBottomControls()
    (activity as MainActivity).hideBottomNavigationBackground()
}

fun BaseFragment.showBottomNavigation() {
    (activity as MainActivity).showBottomNavigation()
    (activity as MainActivity).showBottomNavigationBackground()
}

fun BaseFragment.setBackgroundColor(@ColorRes colorId: Int) {
    (activity as MainActivity).setBackgroundColor(colorId)
}

fun BaseFragment.setBackgroundResource(@DrawableRes resourceId: Int) {
    (activity as MainActivity).setBackgroundResource(resourceId)
}

fun BaseFragment.setToolbarAsBackground() {
    (activity as MainActivity).hideToolbarBackground()
}

fun BaseFragment.showToolbarBackground() {
    (activity as MainActivity).showToolbarBackground()
}

/**
 * true adds the status bar margin through MainActivity and false removes it.
 */
fun BaseFragment.setFragmentBelowStatusBar(shouldShowBelow: Boolean) {
    when (shouldShowBelow) {
        true -> (activity as MainActivity).setStatusBarMargin()
        else -> (activity as MainActivity).removeStatusBarMargin()
    }
}

/**
 * The title is blanked and the background made transparent before the toolbar becomes the support
 * action bar.
 */
fun BaseFragment.setToolbar(toolbar: Toolbar) {
    toolbar.title = ""
    toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
    (activity as AppCompatActivity).setSupportActionBar(toolbar)
}

fun BaseFragment.hideKeyboard() {
    // When the fragment is detached, activity is null and the cast throws rather than yielding
    // null.
    val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides only while an input connection is active; flag 0 requests no extra hide behaviour.
    if (imm.isAcceptingText) {
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}

fun BaseFragment.showDialog(message: String) {
    // The OK handler does nothing itself; the dialog closes on its own when the button is tapped.
    AlertDialog.Builder(this.context)
        .setTitle(R.string.error)
        .setMessage(message)
        .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
        .show()
}

fun BaseFragment.showDialog(messageRes: Int) {
    AlertDialog.Builder(this.context)
        .setTitle(R.string.error)
        .setMessage(messageRes)
        .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
        .show()
}

fun BaseFragment.getPlaybackController(): PlaybackController = (activity as MainActivity).mediaPlaybackController

fun BaseFragment.snack(@StringRes resId: Int) {
    // requireView throws if the fragment has no view yet or it was destroyed.
    Snackbar.make(requireView(), resId, LENGTH_SHORT).show()
}

fun BaseFragment.setResult(key: String, result: Any) {
    // At the root of the stack there is no previous entry, so the result is dropped without error.
    navController.previousBackStackEntry?.savedStateHandle?.set(key, result)
}

fun BaseFragment.clearResult(key: String) {
    navController.currentBackStackEntry?.savedStateHandle?.remove<Any>(key)
}

/**
 * Returns null when there is no current entry; T is unchecked, so the caller's type must match
 * what setResult stored under key.
 */
fun <T> BaseFragment.getResultLiveData(key: String): LiveData<T>? {
    return navController.currentBackStackEntry?.savedStateHandle?.getLiveData(key)
}

fun BaseFragment.setupCastButton(
    button: MediaRouteButton,
    castVideoInfo: CastVideoInfo,
    playerCallback: (isCasting: Boolean) -> Unit
) {
    (this.requireActivity() as MainActivity).setupCastButton(button, castVideoInfo, playerCallback)
}
