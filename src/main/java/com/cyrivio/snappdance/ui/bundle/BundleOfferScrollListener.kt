package com.cyrivio.snappdance.ui.bundle

import androidx.recyclerview.widget.RecyclerView

/**
 * The offer's list has no videos to stop while scrolling, so scrolling needs no handling here.
 */
class BundleOfferScrollListener : RecyclerView.OnScrollListener()
