// Stand-in for xtooltip's ClosePolicy: says whether a touch inside or outside the tooltip hides it, and whether that touch is swallowed.
package it.sephiroth.android.library.xtooltip

class ClosePolicy internal constructor(
    internal val inside: Boolean,
    internal val outside: Boolean,
    internal val consume: Boolean
) {
    companion object {
        /** Any touch hides the tooltip, and a touch outside it does not reach the screen below. */
        @JvmField
        val TOUCH_ANYWHERE_CONSUME = ClosePolicy(inside = true, outside = true, consume = true)
    }
}
