/*
 * Shows one tooltip on the fragment's root view and, once it hides, asks the fragment for the
 * tooltip numbered one higher, so tooltips appear one after another.
 */
package com.cyrivio.snappdance.ui.player

import com.cyrivio.snappdance.R
import it.sephiroth.android.library.xtooltip.Tooltip

class PlayerFragmentShowTooltipRunnable(
    private val fragment: PlayerFragment,
    private val tooltipParams: PlayerFragment.TooltipParams,
    private val tooltipNumber: Int
) : Runnable {
    override fun run() {
        val builder = Tooltip.Builder(fragment.requireContext()).apply {
            tooltipParams.targetView?.let { targetView ->
                anchor(targetView)
            } ?: anchor(tooltipParams.xOffset, tooltipParams.yOffset)
            // Caps the tooltip width at three quarters of the root width, so a 1080 px root gives
            // 810 px.
            maxWidth((0.75 * fragment.binding.root.width).toInt())
            text(tooltipParams.stringRes)
            showDuration(100000L)
            floatingAnimation(null)
            styleId(R.style.TooltipStyle)
        }

        builder.create().doOnHidden {
            fragment.showTooltip(tooltipNumber + 1)
        }.show(fragment.binding.root, tooltipParams.gravity, true)
    }
}
