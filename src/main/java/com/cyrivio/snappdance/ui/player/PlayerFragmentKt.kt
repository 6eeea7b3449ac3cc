package com.cyrivio.snappdance.ui.player

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.badge.BadgeDrawable

/**
 * Sizes the badge to the parent's drawing area before positioning it over the anchor.
 */
private fun BadgeDrawable.setBoundsFor(anchor: View, parent: FrameLayout) {
    val parentRect = Rect()
    parent.getDrawingRect(parentRect)
    this.bounds = parentRect
    updateBadgeCoordinates(anchor, parent)
}
