/*
 * Shows a bundle's preview image full screen over a blurred copy of a given background view.
 * `onCreate` loads the file into the image with Glide and makes the cancel text dismiss. `show`
 * applies the blur only after the dialog is shown, and `dismiss` removes it. Each showing is
 * therefore paired with one blur and one removal.
 */
package com.cyrivio.snappdance.ui.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import java.io.File
import jp.wasabeef.blurry.Blurry

class PreviewThumbnailDialog(
    context: Context,
    private val backgroundView: ViewGroup,
    private val previewFile: File
) :
    Dialog(context, R.style.AppTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_bundle_preview)
        Glide.with(context).load(previewFile).into(findViewById<ImageView>(R.id.ivBundleThumbnail))
        findViewById<TextView>(R.id.tvActionCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Sampling 2 blurs a downscaled copy of the background, which is cheaper than blurring at
        // full size.
        Blurry.with(context).radius(50).sampling(2).onto(backgroundView)
    }

    override fun dismiss() {
        super.dismiss()
        // Back presses also end here, because cancelling a Dialog dismisses it, so the blur is
        // removed on every way out.
        Blurry.delete(backgroundView)
    }
}
