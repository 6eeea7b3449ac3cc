/*
 * Hosts a caller-supplied PlayerView in a fullscreen dialog fragment and reports its dismissal
 * through a callback. Callers must set playerView and dismissAction before the dialog is created
 * or dismissed, because both are lateinit. closedInternally is cleared each time the dialog is
 * built and set once the fragment's view is destroyed, and dismissAction receives that flag.
 */
package com.cyrivio.snappdance.utils.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.exoplayer2.ui.PlayerView
import com.cyrivio.snappdance.utils.extensions.toggleFullScreenIcon

class FullScreenDialog : DialogFragment() {

    lateinit var dismissAction: (Boolean) -> Unit

    private var closedInternally = false

    lateinit var playerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment, along with its player view and callback, across configuration
        // changes such as rotation.
        retainInstance = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissAction(closedInternally)
        super.onDismiss(dialog)
    }

    /**
     * super.dismiss runs onDismiss, which runs dismissAction.
     */
    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        closedInternally = false

        val dialog = object : Dialog(
            requireContext(),
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        ) {
            override fun onBackPressed() {
                // In landscape, back only asks the activity for portrait. In portrait, it toggles
                // the fullscreen icon and closes the dialog.
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    playerView.toggleFullScreenIcon()
                    super.onBackPressed()
                }
            }
        }

        // The player view must have no parent at this point, because Android will not add a view
        // that already has one.
        dialog.addContentView(
            playerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return dialog
    }

    override fun onDestroyView() {
        closedInternally = true
        super.onDestroyView()
    }
}
