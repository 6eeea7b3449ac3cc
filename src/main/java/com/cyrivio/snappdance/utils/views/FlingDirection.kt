/*
 * Maps an angle in degrees to a fling direction using half-open 90 degree sectors, with 45 to 135
 * as UP, and anything else not matched, including 135 to 225 and values outside 0 until 360,
 * becomes LEFT.
 */
package com.cyrivio.snappdance.utils.views

enum class FlingDirection {
    UP, DOWN, LEFT, RIGHT;

    companion object {
        fun fromAngle(angle: Double) =
            when {
                inRange(angle, 45f, 135f) -> UP
                inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f) -> RIGHT
                inRange(angle, 225f, 315f) -> DOWN
                else -> LEFT
            }

        private fun inRange(angle: Double, init: Float, end: Float) =
            (angle >= init) && (angle < end)
    }
}
