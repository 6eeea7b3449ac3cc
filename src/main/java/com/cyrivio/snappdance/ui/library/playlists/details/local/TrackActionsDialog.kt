/*
 * Opens a full-screen dialog offering add-to-queue, delete and cancel for a track, and blurs
 * backgroundView while the dialog is showing. Each action's icon and label report the same Action
 * to the listener. Only Cancel calls dismiss here. The blur is added in show and removed in
 * dismiss, so the two calls pair up.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.cyrivio.snappdance.R
import jp.wasabeef.blurry.Blurry

class TrackActionsDialog(
    context: Context,
    private val backgroundView: ViewGroup,
    private val actionListener: ActionListener
) : Dialog(
    context,
    R.style.AppTheme
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-size window with a transparent background lets the blurred backgroundView show
        // through around the dialog content.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This has to come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_track_actions)
        initListeners()
    }

    //region Private methods

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivActionAddToQueue).setOnClickListener {
            actionListener.onActionSelected(Action.ADD_TO_QUEUE)
        }
        findViewById<TextView>(R.id.tvActionAddToQueue).setOnClickListener {
            actionListener.onActionSelected(Action.ADD_TO_QUEUE)
        }
        findViewById<ImageView>(R.id.ivActionDelete).setOnClickListener {
            actionListener.onActionSelected(Action.DELETE)
        }
        findViewById<TextView>(R.id.tvActionDelete).setOnClickListener {
            actionListener.onActionSelected(Action.DELETE)
        }
        findViewById<TextView>(R.id.tvActionCancel).setOnClickListener {
            dismiss()
        }
    }

    //endregion

    override fun show() {
        super.show()
        // The blur is applied after super.show, as an overlay on backgroundView, so the view
        // itself stays intact beneath it.
        Blurry.with(context).radius(50).sampling(2).onto(backgroundView)
    }

    override fun dismiss() {
        super.dismiss()
        // This removes the overlay that show added. Without it, the screen behind would stay
        // blurred after the dialog closes.
        Blurry.delete(backgroundView)
    }

    //region Classes

    enum class Action {
        ADD_TO_QUEUE,
        DELETE
    }

    interface ActionListener {
        fun onActionSelected(action: Action)
    }

    //endregion
}
