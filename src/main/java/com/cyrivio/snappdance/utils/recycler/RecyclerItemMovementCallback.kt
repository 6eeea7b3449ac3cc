/*
 * Plugs into ItemTouchHelper so that a long press starts a vertical drag. Each step of the drag
 * reaches the listener as a move between two adapter positions, and the listener also hears when
 * the drag starts and when the dragged item is released.
 */
package com.cyrivio.snappdance.utils.recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the items of a list be reordered by a long press and drag; no swipe.
 */
class RecyclerItemMovementCallback(private val listener: ActionListener) : ItemTouchHelper.Callback() {

    interface ActionListener {
        fun onItemMoved(oldPosition: Int, newPosition: Int)
        fun onDragging() {}
        fun onDragComplete() {}
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun isLongPressDragEnabled() = true

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper that the move took place, so it carries on from the
        // target position; both positions are read before the listener reorders anything.
        listener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) listener.onDragging()
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.onDragComplete()
    }
}
