/*
 * Keeps a horizontal row of dot views in step with a RecyclerView. Attaching registers an adapter
 * observer, which rebuilds the dots when the item count changes, and a scroll listener, which
 * recolours them. The selection comes from the first completely visible item of a
 * LinearLayoutManager; with any other layout manager the selection stays where it was.
 */
package com.cyrivio.snappdance.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of dots, one per adapter item of the attached RecyclerView. The dot of the first
 * completely visible item is highlighted; it follows scrolling and adapter data changes.
 */
class PagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private var selected = 0
    /**
     * Dots are 8 dp square with 4 dp on each side, converted to pixels, e.g. 16 px and 8 px at
     * density 2.
     */
    private val dotSize = (8 * resources.displayMetrics.density).toInt()
    private val dotMargin = (4 * resources.displayMetrics.density).toInt()

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateDots()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateDots()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateDots()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateSelection()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Drops the listener and observer of any earlier list first, so a second attach leaves one of
     * each. The adapter is read only here, so the list needs its adapter before this call.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        adapter = recyclerView.adapter
        adapter?.registerAdapterDataObserver(dataObserver)
        recyclerView.addOnScrollListener(scrollListener)
        updateDots()
    }

    private fun updateDots() {
        val count = adapter?.itemCount ?: 0
        // Rebuilds only when the count differs, so changes that keep the count just recolour the
        // dots.
        if (childCount != count) {
            removeAllViews()
            repeat(count) {
                val params = LayoutParams(dotSize, dotSize).apply { setMargins(dotMargin, 0, dotMargin, 0) }
                addView(View(context), params)
            }
        }
        updateSelection()
    }

    private fun updateSelection() {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        val position = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        // Mid-swipe no item is completely visible: the last highlighted dot stays.
        if (position != RecyclerView.NO_POSITION) selected = position
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // The selection is clamped to the last dot after items at the end are removed,
                // e.g. selected 4 with three dots highlights dot 2.
                setColor(if (i == selected.coerceAtMost(childCount - 1)) Color.WHITE else 0x66FFFFFF)
            }
        }
    }
}
