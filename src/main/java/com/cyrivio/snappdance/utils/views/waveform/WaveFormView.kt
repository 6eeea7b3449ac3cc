/*
 * Draws a CheapSoundFile as vertical bars whose heights come from getHeightsToShow. In scrolling
 * mode the bars slide so the playback position sits at the view's centre; in fixed mode the whole
 * clip spans the width. Setting position recomputes offsetX. Dragging changes offsetX and reports
 * times through Callback.onSeek, and pinching resamples the bar count up or down. Up to five
 * numbered markers are drawn as lines with tags. soundFile must be set, and its posted
 * calculateHeights must have run, before drawing, seeking or marker calls, since those paths use
 * !!.
 */
package com.cyrivio.snappdance.utils.views.waveform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WaveFormView : View {
  private val markerPath: Path = Path()
  /**
   * Holds the finger span in pixels at the last zoom step, not a zoom factor.
   */
  private var scale = 0F
  private var isScaling = false
  private lateinit var blockPaint: Paint
  private lateinit var blockPlayedPaint: Paint
  private var isFixed: Boolean = false
  private var seeking = false
  private var downX: Float = 0f
  private var downOffsetX: Float = 0f

  var soundFile: CheapSoundFile? = null
    set(value) {
      field = value
      value ?: return

      // Posted so that measuredWidth is known after layout. A null value leaves the old bars in
      // place.
      post {
        calculateHeights()
      }
    }

  /**
   * Time in milliseconds. Example: blockWidth 4, secPerBlock 0.05 and position 1000 give 20 bars,
   * so offsetX is -80.
   */
  var position: Long = 0
    set(value) {
      field = value
      if (isFixed) {
        offsetX = 0F
      } else {
        offsetX = -blockWidth * value / 1000F / secPerBlock
      }
      invalidate()
    }

  private var seekingPosition: Long = 0
  private lateinit var currentPositionPaint: Paint
  private var offsetX: Float = 0F
  private var blockColorPlayed: Int = 0
  private var blockColor: Int = 0
  private var currentPositionColor: Int = 0
  /**
   * Seconds per bar in scrolling mode. calculateHeights stores bars per second in fixed mode,
   * which getBlockPosition multiplies by.
   */
  private var secPerBlock: Float = 0F
  private lateinit var scaleGestureDetector: ScaleGestureDetector
  private var blockWidth = 1F
  var callback: Callback? = null
  private lateinit var markerPaint: Paint
  private lateinit var markerTagPaint: Paint
  /**
   * Five slots holding times in milliseconds, with -1 for an empty slot. getBlockPosition turns -1
   * into -1, so drawMarkers skips that slot.
   */
  private var markerPositions: LongArray = longArrayOf(-1, -1, -1, -1, -1)

  /**
   * Lets a tap without a drag seek on release.
   */
  var seekOnTouch: Boolean = false

  /**
   * Bar heights as fractions of the view height, as onDraw uses them.
   */
  private var resampleData = floatArrayOf()

  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

  constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attr,
    defStyleAttr
  ) {
    init(context, attr)
  }

  /**
   * The colour setters must run before setBlockWidth, because it sets strokeWidth on the paints
   * they create.
   */
  fun init(context: Context, attributeSet: AttributeSet?) {
    // Without attributes the defaults below apply.
    val arr = context.obtainStyledAttributes(attributeSet, R.styleable.WaveFormView)

    isFixed = arr.getBoolean(R.styleable.WaveFormView_isFixed, false)

    setBlockColorPlayed(arr.getColor(R.styleable.WaveFormView_blockColorPlayed, Color.RED))
    setBlockColor(arr.getColor(R.styleable.WaveFormView_blockColor, Color.WHITE))
    setBlockWidth(arr.getFloat(R.styleable.WaveFormView_blockWidth, 1F))
    setCurrentPositionColor(context.resources.getColor(R.color.waveFormCurrentPosition, null))
    markerPaint = Paint().apply {
      color = context.resources.getColor(R.color.waveFormMarker, null)
    }
    markerTagPaint = Paint().apply {
      color = context.resources.getColor(R.color.waveFormMarker, null)
      this.style = Paint.Style.FILL
    }

    arr.recycle()
    scaleGestureDetector = ScaleGestureDetector(
      context,
      object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
          scale = abs(d.currentSpanX)
          isScaling = true
          return true
        }

        override fun onScale(d: ScaleGestureDetector): Boolean {
          val spanX = abs(d.currentSpanX)
          // Every 40 px change in span triggers one 15 percent step and resets the reference span.
          // Example: a start of 300 followed by 345 zooms in and makes 345 the reference.
          if (spanX - scale > 40) {
            scale = spanX
            zoomIn()
          }
          if (spanX - scale < -40) {
            scale = spanX
            zoomOut()
          }
          return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
          super.onScaleEnd(detector)
          isScaling = false
        }
      })

  }

  private fun zoomOut() {
    // Shrinks the block count by about 15 percent, rounded down to a whole multiple of the frame
    // count (the steps zoomIn makes), but never below the view width in blocks.
    val newFrames = (resampleData.size / 1.15).toInt()

    // Example: 1000 bars and 200 frames give 869, which rounds down to 4 × 200 = 800, unless
    // measuredWidth is larger.
    resampleData =
      soundFile!!.getHeightsToShow(
        max(
          soundFile!!.numFrames * (newFrames / soundFile!!.numFrames),
          measuredWidth
        )
      )

    secPerBlock = soundFile!!.audioInfo!!.duration / resampleData.size.toFloat()
    // Runs the setter again so offsetX picks up the new secPerBlock and the view redraws.
    position = position
  }

  private fun zoomIn() {
    // Example: 1000 bars and 200 frames give 1150, which rounds up to (5+1) × 200 = 1200. Anything
    // at or below numFrames resets to numFrames.
    val newFrames = (resampleData.size * 1.15).toInt()

    resampleData =
      soundFile!!.getHeightsToShow(
        if (newFrames > soundFile!!.numFrames)
          soundFile!!.numFrames * (newFrames / soundFile!!.numFrames + 1)
        else soundFile!!.numFrames
      )

    secPerBlock = soundFile!!.audioInfo!!.duration / resampleData.size.toFloat()
    position = position
  }

  /**
   * markerIndex must be 0 to 4, the size of markerPositions.
   */
  fun addMarker(markerIndex: Int, markerPosition: Long) {
    val duration = (soundFile!!.audioInfo!!.duration * 1000).toLong()
    if (position in 0..duration) {
      markerPositions[markerIndex] = markerPosition
      invalidate()
    }
  }

  fun removeMarker(markerIndex: Int) {
    markerPositions[markerIndex] = -1
    invalidate()
  }

  fun markerPosition(markerIndex: Int): Long {
    return markerPositions[markerIndex]
  }

  /**
   * Fixed mode uses one bar per measured pixel; scrolling mode uses one bar per frame.
   */
  private fun calculateHeights() {
    resampleData =
      soundFile!!.getHeightsToShow(if (isFixed) measuredWidth else soundFile!!.numFrames)

    secPerBlock = if (isFixed) {
      resampleData.size / soundFile!!.audioInfo!!.duration.toFloat()
    } else {
      soundFile!!.audioInfo!!.duration / resampleData.size.toFloat()
    }
  }

  private fun setBlockWidth(value: Float) {
    blockWidth = value
    // Strokes 2 px thinner than the block leave a gap between bars.
    blockPaint.strokeWidth = blockWidth - 2F
    blockPlayedPaint.strokeWidth = blockWidth - 2F
  }

  private fun setBlockColorPlayed(blockColorPlayed: Int) {
    this.blockColorPlayed = blockColorPlayed
    blockPlayedPaint = Paint().apply { color = blockColorPlayed }
  }

  private fun setBlockColor(blockColor: Int) {
    this.blockColor = blockColor
    blockPaint = Paint().apply { color = blockColor }
  }

  private fun setCurrentPositionColor(currentPositionColor: Int) {
    this.currentPositionColor = currentPositionColor
    currentPositionPaint = Paint().apply {
      color = currentPositionColor
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (resampleData.isEmpty()) return

    val currentBlockCentered = (position / 1000F / secPerBlock).toInt()

    // number of blocks that fit in the view width
    val blockWindow = (width / blockWidth).toInt()

    // draw up to twice the current block plus one view width of blocks
    val blocksToShow = min(currentBlockCentered * 2 + blockWindow, resampleData.size)
    val progress = getBlockPosition(position)

    for (i in 0 until blocksToShow) {
      val centeredCurrentBlockPosition = (getCanvasPositionForBlock(i))

      // Bars are centred vertically: height 200 and value 0.5 give a top of 50 and a bottom of
      // 150.
      val top: Float = ((height - height * resampleData[i]) / 2)
      val bottom: Float = (height - (height - height * resampleData[i]) / 2)

      // Bars before the playback position use the played colour.
      val paint = if (progress > i) {
        blockPlayedPaint
      } else {
        blockPaint
      }

      canvas.drawLine(
        centeredCurrentBlockPosition,
        top,
        centeredCurrentBlockPosition,
        bottom,
        paint
      )
    }

    drawMarkers(canvas)

    // draw the seek bar at the exact current position
    val positionLineStartX =
      (0 + offsetX + getBlockPosition(position) * blockWidth + (if (isFixed) 0 else width / 2))
    val positionLineEndX =
      (0 + offsetX + getBlockPosition(position) * blockWidth + (if (isFixed) 0 else width / 2))
    canvas.drawLine(
      positionLineStartX,
      0F,
      positionLineEndX,
      height.toFloat(),
      currentPositionPaint
    )
  }

  private fun getCanvasPositionForBlock(blockPosition: Int): Float {
    return (0 + offsetX + blockPosition * blockWidth + (if (isFixed) 0 else width / 2))
  }

  /**
   * Each marker gets a full-height line and a flag 35 px wide and 30 px tall at the top, labelled
   * 1 to 5 in black.
   */
  private fun drawMarkers(canvas: Canvas) {
    markerPositions.forEachIndexed { markerIndex, markerPosition ->
      val markerBlock =
        getBlockPosition(markerPosition)
      if (markerBlock != -1) {
        val markerPositionX =
          (0 + offsetX + markerBlock * blockWidth + (if (isFixed) 0 else width / 2))

        canvas.drawLine(markerPositionX, 0F, markerPositionX, height.toFloat(), markerPaint)

        markerPath.reset()
        markerPath.moveTo(markerPositionX, 0f)
        markerPath.lineTo(markerPositionX + 30, 0f)
        markerPath.lineTo(markerPositionX + 35, 15f)
        markerPath.lineTo(markerPositionX + 30, 30f)
        markerPath.lineTo(markerPositionX, 30f)
        markerPath.close()
        canvas.drawPath(markerPath, markerTagPaint)

        val markerLabel = (markerIndex + 1).toString()
        val tagTextPaint = Paint().apply {
          color = Color.BLACK
          textSize = 20F
          typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
          style = Paint.Style.FILL
        }
        canvas.drawText(markerLabel, markerPositionX + 10, 20F, tagTextPaint)
      }
    }
  }

  /**
   * Returns -1 outside 0 to the duration in milliseconds. In scrolling mode it gives the fraction
   * of the duration times the bar count: a 10 s clip with 500 bars at 2000 ms gives bar 100.
   */
  private fun getBlockPosition(position: Long): Int {
    // position doesn't have value
    return if (position !in 0..(soundFile!!.audioInfo!!.duration * 1000).toLong()) {
      -1
    } else {
      if (isFixed) {
        ((position / 1000F) * secPerBlock).toInt()
      } else {
        (position / 1000f / soundFile!!.audioInfo!!.duration * resampleData.size.toFloat()).toInt()
      }
    }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // let the scale gesture do it's thing and if we presently are scaling
    // stop doing anything more.
    if (!isFixed) {
      // Pinch zoom applies only in scrolling mode, and an active pinch consumes the event.
      scaleGestureDetector.onTouchEvent(event)
      if (isScaling) {
        return true
      }
    }

    // The action is not masked, so multi-touch pointer actions match no branch.
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        downX = event.x
        downOffsetX = offsetX
        callback?.onActionDown()
      }
      MotionEvent.ACTION_MOVE -> {
        if (isFixed || isScaling) return true
        if (downX == event.x) return true
        seeking = true
        offsetX = downOffsetX + (event.x - downX)
        // Inverts the position setter: offsetX -80, blockWidth 4 and secPerBlock 0.05 give 1000
        // ms. Seeks while dragging pass false.
        seekingPosition = (-offsetX / blockWidth * 1000 * secPerBlock).toLong()
        seekingPosition.let { callback?.onSeek(it, false) }
      }
      MotionEvent.ACTION_UP -> {
        if (!seeking && !seekOnTouch) return true
        // A tap without a drag seeks to the time under the finger, the inverse of
        // getCanvasPositionForBlock.
        if (!seeking) seekingPosition = ((event.x - width / 2 - offsetX) / blockWidth * 1000 * secPerBlock).toLong()
        seeking = false
        // The fraction of the width under the finger maps to the same fraction of the duration;
        // the middle of the view gives half the clip.
        if (isFixed) {
          callback?.onSeek(
            (event.x / width * soundFile!!.audioInfo!!.duration * 1000).toLong(),
            true
          )
        } else {
          callback?.onSeek(seekingPosition, true)
        }
      }
    }

    // Every handled event redraws, so the bars follow offsetX while dragging.
    invalidate()

    return true
  }

  /**
   * onActionDown fires on each touch-down. onSeek receives milliseconds, with false while dragging
   * and true on release.
   */
  interface Callback {
    fun onActionDown()
    fun onSeek(pos: Long, shouldKeepPlaying: Boolean)
  }

  /**
   * Jumps the view through the position setter; an empty slot sets position to -1.
   */
  fun moveToMarker(markerIndex: Int) {
    position = markerPositions[markerIndex]
  }
}
