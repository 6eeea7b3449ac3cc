/*
 * Shows a full-screen dialog for one bundle offer, with its name and thumbnail, and reports the
 * user's choice through ActionListener. onCreate sets up the window, inflates the layout, binds
 * the offer data and then wires the click handlers. Each of the two offer actions notifies the
 * listener first and then dismisses. Cancel only dismisses and sends no callback.
 */
package com.cyrivio.snappdance.ui.bundle

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BundlesOfferUiModel

class BundleOfferDialog(
    context: Context,
    private val bundleOffer: BundlesOfferUiModel,
    private val actionListener: ActionListener
) : Dialog(context, R.style.AppTheme) {

    enum class Action {
        BUNDLE_OFFER, BUNDLE_ONLY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set to MATCH_PARENT in both directions, and the transparent background
        // lets the inflated layout fill the whole screen.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touches do not close the dialog, so it closes only through one of
        // the three views wired in initListeners.
        setCancelable(false)
        // This must run before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bundle_offer)

        findViewById<TextView>(R.id.tvBundleName).apply {
            text = bundleOffer.name
        }

        findViewById<ImageView>(R.id.ivBundle).apply {
            // No disk cache is read or written, so each showing loads thumbnailImageFile again
            // instead of using a stored copy.
            Glide.with(this).load(bundleOffer.thumbnailImageFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this)
        }

        initListeners()
    }

    private fun initListeners() {
        findViewById<LinearLayout>(R.id.layoutBundleOffer).setOnClickListener {
            actionListener.onActionSelected(Action.BUNDLE_OFFER)
            dismiss()
        }

        findViewById<AppCompatButton>(R.id.btnPurchaseBundle).setOnClickListener {
            actionListener.onActionSelected(Action.BUNDLE_ONLY)
            dismiss()
        }

        // Cancel closes the dialog without calling actionListener.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    interface ActionListener {
        fun onActionSelected(action: Action)
    }
}
