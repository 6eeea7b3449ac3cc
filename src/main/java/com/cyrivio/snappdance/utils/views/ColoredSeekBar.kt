/*
 * Draws a horizontal gradient bar with a draggable rounded slider that shows a progress value from
 * 0 to 100 as text, and reports every change to registered listeners. init reads colors and sizes
 * from XML attributes. onLayout builds a per-pixel color table sized to the view width. draw
 * paints the bar as one-pixel vertical lines on either side of the slider, taking each color from
 * that table. Drawing and touch handling both read colorsArray, so they depend on onLayout having
 * run first.
 */
package com.cyrivio.snappdance.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.cyrivio.snappdance.R

import kotlin.math.min

class ColoredSeekBar : View {
    private var colorEnd = Color.RED
    private var colorStart = Color.RED
    private var barHeight: Int = 0
    private var sliderTextSize: Float = 0f
    private var sliderWidth: Int = 0
    private val paint = Paint()
    private var textRect = Rect()
    private lateinit var textPaint: Paint

    private lateinit var cornersArray: FloatArray

    private lateinit var colorsArray: IntArray

    private lateinit var gestureDetector: GestureDetector

    /**
     * Used for the bar, the slider outline and the text whenever the view is disabled.
     */
    private var disabledColor: Int = ContextCompat.getColor(context, R.color.colorDisabled)

    private val progressListeners = mutableListOf<((Int) -> Unit)>()
    private var customTitleProvider: ((Int) -> String)? = null

    /**
     * When false, touches are still consumed, but neither dragging nor double tap changes
     * progress.
     */
    var scrollEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // The array must be recycled after the last read.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ColoredSeekBar)
        colorStart = styledAttrs.getColor(R.styleable.ColoredSeekBar_colorStart, Color.RED)
        colorEnd = styledAttrs.getColor(R.styleable.ColoredSeekBar_colorEnd, Color.RED)
        barHeight =
            styledAttrs.getDimensionPixelSize(
                R.styleable.ColoredSeekBar_barHeight,
                context.resources.getDimensionPixelSize(R.dimen.defaultBarHeight)
            )
        sliderWidth =
            styledAttrs.getDimensionPixelSize(
                R.styleable.ColoredSeekBar_sliderWidth,
                context.resources.getDimensionPixelSize(R.dimen.defaultSliderWidth)
            )
        sliderTextSize = styledAttrs.getDimensionPixelSize(
            R.styleable.ColoredSeekBar_sliderTextSize,
            context.resources.getDimensionPixelSize(R.dimen.textNormal)
        ).toFloat()
        // Keep the slider width even so it splits evenly around its position
        if (sliderWidth % 2 == 1) {
            sliderWidth++
        }
        textPaint = Paint().apply {
            textSize = sliderTextSize
            typeface = ResourcesCompat.getFont(context, R.font.montserrat_bold)
            style = Paint.Style.FILL
        }
        styledAttrs.recycle()
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                // A double tap inside the slider's current bounds sets progress to 50, and taps
                // elsewhere fall through to the default handling.
                override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                    if (isWithinSliderBounds(e)) {
                        progress = 50
                        return true
                    }
                    return super.onDoubleTapEvent(e)
                }
            })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Both tables depend on width and height, so they are rebuilt on every layout pass before
        // the next draw.
        generateColors()
        generateCorners()
    }

    private fun generateCorners() {
        // Holds eight radii, an x and y pair for each of the four corners, all set to the view
        // height.
        cornersArray = FloatArray(8) { height.toFloat() }
    }

    private fun generateColors() {
        // Holds one color per pixel between the two half-slider margins, and index i blends by i /
        // width. Example: width 400 and sliderWidth 40 give 360 entries, and entry 180 blends 45
        // percent of the way toward colorEnd.
        colorsArray = IntArray(width - sliderWidth) {
            ColorUtils.blendARGB(
                colorStart,
                colorEnd,
                it.toFloat() / width
            )
        }
    }

    var progress = 50
        set(p) {
            // Values of 100 or more become 100 and negatives become 0. Listeners run on every
            // assignment, even when the value is unchanged, and then the view redraws.
            field = when (p) {
                in 100..Int.MAX_VALUE -> 100
                !in 0..100 -> 0
                else -> p
            }
            progressListeners.forEach { it(field) }
            invalidate()
        }

    /**
     * Returns the slider's center x, capped so that its left edge stays on a valid color index.
     * Example: 360 entries, sliderWidth 40 and progress 50 give 20 + 180 = 200, and progress 100
     * gives 380, which is capped to 379.
     */
    private fun getSliderPosition() =
        min(
            (colorsArray.size - 1 + sliderWidth / 2),
            sliderWidth / 2 + (((colorsArray.size.toFloat() / 100) * progress).toInt())
        )

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // The left segment runs from half a slider width in to the slider's left edge, and the
        // right segment runs from its right edge to half a width before the end, so the outline
        // box sits between them.
        drawLine(canvas, sliderWidth / 2, getSliderPosition() - (sliderWidth / 2))
        drawSlider(canvas, getSliderPosition())
        drawLine(canvas, getSliderPosition() + (sliderWidth / 2), width - (sliderWidth / 2))
    }

    private fun drawSlider(canvas: Canvas, sliderPosition: Int) {
        val path = Path()
        path.addRoundRect(
            RectF(
                (sliderPosition - sliderWidth / 2).toFloat(),
                0f,
                (sliderPosition + sliderWidth / 2).toFloat(),
                height.toFloat() - 1f
            ),
            cornersArray,
            Path.Direction.CW
        )
        val paintBox = Paint().apply {
            color =
                if (isEnabled) {
                    // The outline and the text take the color at the slider's left edge, which
                    // getSliderPosition keeps within the table.
                    colorsArray[sliderPosition - sliderWidth / 2]
                } else {
                    disabledColor
                }
            style = Paint.Style.STROKE
            strokeWidth = 4f
        }
        canvas.drawPath(path, paintBox)
        val progressString = customTitleProvider?.invoke(progress) ?: "$progress%"
        textPaint.getTextBounds(progressString, 0, progressString.length, textRect)
        canvas.drawText(
            progressString,
            (sliderPosition - textRect.width() / 2).toFloat(),
            height.toFloat() / 2 + textRect.height() / 2,
            textPaint.apply {
                color =
                    if (isEnabled) {
                        colorsArray[sliderPosition - sliderWidth / 2]
                    } else {
                        disabledColor
                    }
            }
        )
    }

    private fun drawLine(canvas: Canvas, startX: Int, endX: Int) {
        for (i in startX until endX) {
            val y1 = (height.toFloat() - barHeight) / 2f
            val y2 = (height.toFloat() + barHeight) / 2f
            canvas.drawLine(
                i.toFloat(),
                y1,
                i.toFloat(),
                y2,
                paint.apply {
                    color =
                        if (isEnabled) {
                            // i starts at sliderWidth / 2, so subtracting that maps each column to
                            // a table index starting at 0.
                            colorsArray[i - sliderWidth / 2]
                        } else {
                            disabledColor
                        }
                }
            )
        }
    }

    fun addProgressChangeListener(listener: ((Int) -> Unit)) {
        progressListeners.add(listener)
    }

    fun setCustomTitleProvider(provider: (Int) -> String) {
        customTitleProvider = provider
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && scrollEnabled) {
            gestureDetector.onTouchEvent(event)

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    // A drag only begins when the touch starts on the slider, and later moves are
                    // ignored otherwise.
                    isDragging = isWithinSliderBounds(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isDragging) return true
                    if (event.x != downX) {
                        val x = event.x.toInt()
                        val position = when {
                            // An x past the right limit maps to width, which yields more than 100
                            // and is clamped. An x under half a slider width gives a negative
                            // position, which is clamped to 0. Example: width 400 with 360 entries
                            // and x = 200 gives position 180, which is progress 50.
                            x >= width - sliderWidth / 2 -> width
                            x >= 0 -> event.x.toInt() - sliderWidth / 2
                            else -> 0
                        }
                        progress = (position.toFloat() / colorsArray.size * 100).toInt()
                    } else return true
                }
                MotionEvent.ACTION_UP -> isDragging = false
            }
        }
        // Every event is reported as handled, even when the view is disabled or scrolling is off.
        return true
    }

    private var isDragging: Boolean = false
    private var downX: Float = 0f

    private fun isWithinSliderBounds(event: MotionEvent?): Boolean {
        event ?: return false
        val sliderStart = getSliderPosition() - sliderWidth / 2
        val sliderEnd = getSliderPosition() + sliderWidth / 2
        val eventX = event.x.toInt()

        return sliderStart <= eventX && sliderEnd >= eventX
    }
}
