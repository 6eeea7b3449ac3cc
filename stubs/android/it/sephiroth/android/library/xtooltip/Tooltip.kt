// Stand-in for xtooltip's Tooltip: a PopupWindow holding a TextView, placed beside an anchor view or a screen point.
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

class Tooltip private constructor(private val context: Context, private val b: Builder) {

    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    class Builder(private val context: Context) {
        internal var textValue: CharSequence = ""
        internal var anchorView: View? = null
        internal var xOffset = 0
        internal var yOffset = 0
        internal var followAnchor = false
        internal var maxWidthPx = 0
        internal var durationMs = 0L
        internal var style = 0
        internal var policy = ClosePolicy.TOUCH_ANYWHERE_CONSUME

        fun text(text: CharSequence): Builder = apply { textValue = text }
        fun text(@StringRes resId: Int): Builder = apply { textValue = context.getText(resId) }

        /** Anchors to [view], shifted by x/y pixels; with [follow] the tooltip moves along with the view. */
        fun anchor(view: View, x: Int = 0, y: Int = 0, follow: Boolean = false): Builder = apply {
            anchorView = view; xOffset = x; yOffset = y; followAnchor = follow
        }

        /** Anchors to a fixed point on the screen. */
        fun anchor(x: Int, y: Int): Builder = apply {
            anchorView = null; xOffset = x; yOffset = y; followAnchor = false
        }

        fun maxWidth(w: Int): Builder = apply { maxWidthPx = w }
        fun showDuration(ms: Long): Builder = apply { durationMs = ms }
        /** No animations in this stand-in; the argument is ignored. */
        fun floatingAnimation(animation: Any?): Builder = this
        fun styleId(@StyleRes id: Int): Builder = apply { style = id }
        fun closePolicy(policy: ClosePolicy): Builder = apply { this.policy = policy }
        fun create(): Tooltip = Tooltip(context, this)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable: Runnable = Runnable { popup.dismiss() }
    private var onHidden: (() -> Unit)? = null
    private var gravity = Gravity.BOTTOM
    private var fitToScreen = true
    private val followListener: ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        val p = place()
        popup.update(p[0], p[1], -1, -1)
        true
    }

    /**
     * A plain TextView with a rounded fill; no arrow or overlay is drawn, unlike xtooltip, which
     * can draw both.
     */
    private val textView = TextView(context).apply {
        val dp = context.resources.displayMetrics.density
        var bg = 0xE6333333.toInt()
        var fg = Color.WHITE
        if (b.style != 0) {
            // Attribute ids must be in ascending order: colorBackground < textColor.
            val a = context.obtainStyledAttributes(b.style, intArrayOf(android.R.attr.colorBackground, android.R.attr.textColor))
            bg = a.getColor(0, bg)
            fg = a.getColor(1, fg)
            a.recycle()
        }
        text = b.textValue
        setTextColor(fg)
        background = GradientDrawable().apply { setColor(bg); cornerRadius = 6 * dp }
        setPadding((12 * dp).toInt(), (8 * dp).toInt(), (12 * dp).toInt(), (8 * dp).toInt())
        if (b.maxWidthPx > 0) maxWidth = b.maxWidthPx
    }

    // A focusable popup is touch-modal, so touches outside it do not reach the screen below.
    private val popup: PopupWindow = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.policy.consume).apply {
        isOutsideTouchable = b.policy.outside
        setTouchInterceptor { v, ev ->
            val inside = ev.x >= 0 && ev.y >= 0 && ev.x < v.width && ev.y < v.height
            val hides = when (ev.action) {
                MotionEvent.ACTION_OUTSIDE -> b.policy.outside
                MotionEvent.ACTION_DOWN -> if (inside) b.policy.inside else b.policy.outside
                else -> false
            }
            if (hides) dismiss()
            hides
        }
        setOnDismissListener {
            handler.removeCallbacks(dismissRunnable)
            b.anchorView?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(followListener)
            onHidden?.invoke()
        }
    }

    /** Runs [action] once the tooltip has been hidden, however that happened. */
    fun doOnHidden(action: () -> Unit): Tooltip = apply { onHidden = action }

    /** Shows the tooltip on [parent]'s window, on the [gravity] side of the anchor, kept on screen if [fitToScreen]. */
    fun show(parent: View, gravity: Gravity, fitToScreen: Boolean) {
        this.gravity = gravity
        this.fitToScreen = fitToScreen
        val p = place()
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, p[0], p[1])
        if (b.durationMs > 0) handler.postDelayed(dismissRunnable, b.durationMs)
        if (b.followAnchor) b.anchorView?.viewTreeObserver?.addOnPreDrawListener(followListener)
    }

    /** Screen position of the popup's top-left corner. */
    private fun place(): IntArray {
        val dm = context.resources.displayMetrics
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.AT_MOST) }
        textView.measure(spec(dm.widthPixels), spec(dm.heightPixels))
        val w = textView.measuredWidth
        val h = textView.measuredHeight
        val r = anchorRect()
        // Only the requested side is used; when it does not fit, the point is clamped rather than
        // moved to another side as xtooltip does.
        var x = when (gravity) {
            Gravity.LEFT -> r.left - w
            Gravity.RIGHT -> r.right
            else -> r.centerX() - w / 2
        }
        var y = when (gravity) {
            Gravity.TOP -> r.top - h
            Gravity.BOTTOM -> r.bottom
            else -> r.centerY() - h / 2
        }
        if (fitToScreen) {
            x = x.coerceIn(0, maxOf(0, dm.widthPixels - w))
            y = y.coerceIn(0, maxOf(0, dm.heightPixels - h))
        }
        return intArrayOf(x, y)
    }

    private fun anchorRect(): Rect {
        val view = b.anchorView ?: return Rect(b.xOffset, b.yOffset, b.xOffset, b.yOffset)
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val left = loc[0] + b.xOffset
        val top = loc[1] + b.yOffset
        return Rect(left, top, left + view.width, top + view.height)
    }
}
