/*
 * Shows a full-screen dialog with a playlist's name and cover and a set of actions. Each action
 * tap is passed to the ActionListener as an Action value, while Cancel only dismisses. Opening the
 * dialog blurs the given background view and dismissing it removes that blur, so both steps work
 * on the same view. A BundlePlaylist is offered only delete and cancel. Choosing an action does
 * not close the dialog, so the listener must call dismiss itself.
 */
package com.cyrivio.snappdance.ui.library.playlists.details.local

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.BasePlaylist
import com.cyrivio.snappdance.data.model.BundlePlaylist
import jp.wasabeef.blurry.Blurry

class PlaylistActionsDialog(
    context: Context,
    private val playlist: BasePlaylist,
    private val backgroundView: ViewGroup,
    private val actionListener: ActionListener
) : Dialog(context, R.style.AppTheme) {
    /**
     * Values passed to the listener; RENAME, ADD_TRACKS and REARRANGE are only sent for playlists
     * that are not a BundlePlaylist.
     */
    enum class Action {
        ADD_TRACKS,
        RENAME,
        DELETE,
        REARRANGE
    }

    interface ActionListener {
        fun onActionSelected(action: Action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Full-size window with a transparent background, so the layout covers the screen and the
        // blurred view beneath shows through.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must run before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_playlist_actions)

        val tvPlaylistName: TextView = findViewById(R.id.tvPlaylistName)
        tvPlaylistName.text = playlist.name

        val ivPlaylistCoverPlaceholder: ImageView = findViewById(R.id.ivPlaylistCoverPlaceholder)
        // A null imagePath keeps the placeholder visible. Otherwise the placeholder is hidden and
        // Glide loads the path into the cover view.
        if (playlist.imagePath == null) {
            ivPlaylistCoverPlaceholder.visibility = View.VISIBLE
        } else {
            // Clears the background the layout gives the cover view before the loaded image is
            // drawn into it.
            findViewById<ImageView>(R.id.ivPlaylistCover).setBackground(null)
            ivPlaylistCoverPlaceholder.visibility = View.GONE

            val ivPlaylistCover: ImageView = findViewById(R.id.ivPlaylistCover)
            Glide.with(context)
                .load(playlist.imagePath)
                .into(ivPlaylistCover)
        }

        initListeners()
    }

    private fun initListeners() {
        // The icon and its label each get the same handler, so a tap on either one reports the
        // action.
        findViewById<ImageView>(R.id.ivActionDelete).setOnClickListener {
            actionListener.onActionSelected(PlaylistActionsDialog.Action.DELETE)
        }
        findViewById<TextView>(R.id.tvActionDelete).setOnClickListener {
            actionListener.onActionSelected(PlaylistActionsDialog.Action.DELETE)
        }
        findViewById<TextView>(R.id.tvActionCancel).setOnClickListener {
            dismiss()
        }

        // For a bundle, the add, rearrange and rename views are hidden and get no click handlers
        // at all.
        if (playlist is BundlePlaylist) {
            // Bundle playlists can't be edited, only deleted
            findViewById<ImageView>(R.id.ivActionAdd).visibility = View.GONE
            findViewById<TextView>(R.id.tvActionAdd).visibility = View.GONE
            findViewById<ImageView>(R.id.ivActionRearrange).visibility = View.GONE
            findViewById<TextView>(R.id.tvActionRearrange).visibility = View.GONE
            findViewById<ImageView>(R.id.ivActionRename).visibility = View.GONE
            findViewById<TextView>(R.id.tvActionRename).visibility = View.GONE

        } else {
            findViewById<ImageView>(R.id.ivActionAdd).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.ADD_TRACKS)
            }
            findViewById<TextView>(R.id.tvActionAdd).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.ADD_TRACKS)
            }
            findViewById<ImageView>(R.id.ivActionRearrange).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.REARRANGE)
            }
            findViewById<TextView>(R.id.tvActionRearrange).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.REARRANGE)
            }
            findViewById<ImageView>(R.id.ivActionRename).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.RENAME)
            }
            findViewById<TextView>(R.id.tvActionRename).setOnClickListener {
                actionListener.onActionSelected(PlaylistActionsDialog.Action.RENAME)
            }
        }
    }

    override fun show() {
        super.show()
        // The blur is applied after super.show(). Blurry downsamples by a factor of 2 and then
        // blurs with radius 50 onto backgroundView.
        Blurry.with(context)
            .radius(50)
            .sampling(2)
            .onto(backgroundView)
    }

    override fun dismiss() {
        super.dismiss()
        // Removes the blur overlay added in show. Cancel also goes through this override, so the
        // blur is cleared on that path too.
        Blurry.delete(backgroundView)
    }

}
