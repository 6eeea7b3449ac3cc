/*
 * Pinch-zooms and pans the layout's first child by setting that child's scale and translation. The
 * touch listener tracks whether a gesture is a one-finger drag or a two-finger zoom and passes
 * every event to a ScaleGestureDetector, whose onScale callback updates the shared scale. After
 * each event in drag or zoom mode, the pan is clamped to the scaled child's overflow and applied.
 * setScale sets both the starting zoom and its floor, and clears the pan.
 */
package com.cyrivio.snappdance.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

class ZoomLayout : FrameLayout, ScaleGestureDetector.OnScaleGestureListener {
  private enum class Mode {
    NONE,
    DRAG,
    ZOOM
  }

  /**
   * DRAG starts only on a touch-down while zoomed past minZoom. ZOOM starts when a second finger
   * lands.
   */
  private var mode = Mode.NONE
  private var scale = 1f
  /**
   * Zero means there is no earlier factor. onScale drops one step and resets to zero when the
   * factor's sign flips.
   */
  private var lastScaleFactor = 0f

  // These two variables keep track of the X and Y coordinate of the finger when it first
  // touches the screen
  private var startX = 0f
  private var startY = 0f

  // These two variables keep track of the amount we need to translate the child view along the X
  // and the Y coordinate
  private var dx = 0f
  private var dy = 0f
  /**
   * Pan left at the end of the last gesture, so a new drag continues from it instead of jumping
   * back.
   */
  private var prevDx = 0f
  private var prevDy = 0f
  /**
   * Floor for scale and the threshold for allowing a drag; only setScale changes it.
   */
  private var minZoom = 1f

  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?
  ) : super(context, attrs) {
    init(context)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
  ) : super(context, attrs, defStyle) {
    init(context)
  }

  private fun init(context: Context) {
    val scaleDetector = ScaleGestureDetector(context, this)
    setOnTouchListener(object : OnTouchListener {
      override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
          MotionEvent.ACTION_DOWN -> if (scale > minZoom) {
            mode = Mode.DRAG
            // Example: prevDx 50 with the finger at 200 gives startX 150, so moving to 230 makes
            // dx 80.
            startX = motionEvent.x - prevDx
            startY = motionEvent.y - prevDy
          }
          MotionEvent.ACTION_MOVE -> if (mode == Mode.DRAG) {
            dx = motionEvent.x - startX
            dy = motionEvent.y - startY
          }
          MotionEvent.ACTION_POINTER_DOWN -> mode = Mode.ZOOM
          MotionEvent.ACTION_POINTER_UP -> mode = Mode.NONE
          MotionEvent.ACTION_UP -> {
            mode = Mode.NONE
            // Saves the clamped pan for the next ACTION_DOWN.
            prevDx = dx
            prevDy = dy
          }
        }
        // Runs after the mode switch so that onScale updates scale before the clamp below reads
        // it.
        scaleDetector.onTouchEvent(motionEvent)
        if ((mode == Mode.DRAG && scale >= minZoom) || mode == Mode.ZOOM) {
          parent.requestDisallowInterceptTouchEvent(
            true
          )
          // Half the overflow: a child 400 wide at scale 2 in a 500-wide layout gives (800-500)/2
          // = 150, so dx stays within ±150. A child narrower than the layout is held at 0.
          val maxDx = (child().width * scale - width) / 2
          val maxDy = (child().height * scale - height) / 2
          dx = if (maxDx < 0) 0F else min(max(dx, -maxDx), maxDx)
          dy = if (maxDy < 0) 0F else min(max(dy, -maxDy), maxDy)
          applyScaleAndTranslation()
        }
        return true
      }
    })
  }

  /**
   * Half of the vertical room left when the scaled child is shorter than the layout, otherwise 0.
   * Example: height 1000 with a child 400 high at scale 1 gives 300.
   */
  private fun calculateYOffset(scale: Float): Float {
    val scaledHeight = scale * child().height
    val availableHeight = height - scaledHeight
    val yOffset = if (availableHeight > 0) availableHeight / 2 else 0F
    return yOffset
  }

  override fun onScale(scaleDetector: ScaleGestureDetector): Boolean {
    val scaleFactor = scaleDetector.scaleFactor
    if (lastScaleFactor != 0f && Math.signum(scaleFactor) != Math.signum(lastScaleFactor)) {
      lastScaleFactor = 0F
    } else {
      scale *= scaleFactor
      // Keeps scale within minZoom and MAX_ZOOM.
      scale = max(minZoom, min(scale, MAX_ZOOM))
      lastScaleFactor = scaleFactor
    }
    return true
  }

  override fun onScaleBegin(scaleDetector: ScaleGestureDetector): Boolean {
    return true
  }

  override fun onScaleEnd(scaleDetector: ScaleGestureDetector) {}
  /**
   * The child is shifted up by the centring gap from calculateYOffset on top of the vertical pan.
   */
  private fun applyScaleAndTranslation() {
    val yOffset = calculateYOffset(scale)
    child().scaleX = scale
    child().scaleY = scale
    child().translationX = dx
    child().translationY = dy - yOffset
  }

  private fun resetParameters() {
    dx = 0F
    dy = 0F
  }

  /**
   * Needs at least one child; with none, getChildAt returns null and the non-null return type
   * throws.
   */
  private fun child(): View {
    return getChildAt(0)
  }

  /**
   * Pinching can only enlarge from this value. The pan is cleared and the child is redrawn at
   * once.
   */
  fun setScale(scale: Float) {
    minZoom = scale
    this.scale = scale
    resetParameters()
    applyScaleAndTranslation()
  }

  companion object {
    private const val MAX_ZOOM = 4.0f
  }
}
