/*
 * A full-screen dialog that offers three filter choices (video with music, video only, music only)
 * and passes the picked one to the listener. `onCreate` sizes the window, sets the content, then
 * wires the three rows. Each click calls the listener first and dismisses after.
 */
package com.cyrivio.snappdance.ui.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.cyrivio.snappdance.R

class HomeFilterDialog(context: Context, private val actionListener: ActionListener) :
    Dialog(context, R.style.AppTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps don't close it, so choosing one of the three rows is the
        // only way out.
        setCancelable(false)
        // Window features must be requested before content is added, so this stays ahead of
        // `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_home_filter)
        // The listeners use `findViewById`, which needs the content view already set, so this call
        // must follow `setContentView`.
        initListeners()
    }

    private fun initListeners() {
        findViewById<LinearLayout>(R.id.layoutVideoMusic).setOnClickListener {
            actionListener.onActionSelected(Action.VIDEO_MUSIC)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.layoutVideo).setOnClickListener {
            actionListener.onActionSelected(Action.VIDEO_ONLY)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.layoutMusic).setOnClickListener {
            actionListener.onActionSelected(Action.MUSIC_ONLY)
            dismiss()
        }
    }

    enum class Action{
        VIDEO_MUSIC, VIDEO_ONLY, MUSIC_ONLY
    }

    interface ActionListener {
        fun onActionSelected(action: Action)
    }
}
