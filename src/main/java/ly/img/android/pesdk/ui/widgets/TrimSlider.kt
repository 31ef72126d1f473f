package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import composition.VideoCompositionPart
import font.DrawableFont
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapCache
import ly.img.android.pesdk.utils.BitmapLoader
import ly.img.android.pesdk.utils.ColorUtils
import ly.img.android.pesdk.utils.DoubleEvaluator
import ly.img.android.pesdk.utils.TimeUtils
import ly.img.android.pesdk.utils.TouchTracker
import app.pool.RectPool
import app.pool.ResourceHolder
import recycler.setRecycler
import slider.BaseSliderView
import theme.ThemeAttributeReader
import theme.ThemeReader
import us.calrivo.R

/**
 * TrimSlider  is a widget that displays all thumbs that we need to crop a video.
 * It displays a selected portion of the timeline-based on start and end time code.
 * An optional current time thumb can be drawn.
 * On overflow, it will pan the view we zoom on the marks for start and end.
 */
open class TrimSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSliderView(context, attrs, defStyleAttr, 0) {

  /**
   * Each delegate below registers one styleable attribute with its default; the values are read
   * once in the init block that follows them.
   */
  val themeReader: ThemeReader = ThemeReader(R.styleable.TrimSlider)

  /**
   * When true (and controlsEnabled), draw puts the formatted duration of the selected range at the
   * top right of that range.
   */
  var advancedInformationMode by themeReader.boolean(1, false)

  /**
   * When true, the minimum-reached tooltip includes the minimum trim duration.
   */
  var showTimeInMinLabel by themeReader.boolean(13, false)

  /**
   * When true, the maximum-reached tooltip includes the maximum trim duration.
   */
  var showTimeInMaxLabel by themeReader.boolean(12, false)

  /**
   * Width divided by height of one thumbnail slot; draw uses it to work out how many slots fit
   * into the span.
   */
  var targetFrameImageAspect by themeReader.float(14, DEFAULT_TARGET_FRAME_IMAGE_ASPECT)

  /**
   * Alpha kept outside the selected range; it is baked into outsideAlphaPaint when that paint is
   * built, so a later change does not reach the paint.
   */
  var timeLineOutsideAlpha by themeReader.float(15, DEFAULT_TIME_LINE_OUTSIDE_ALPHA)

  /**
   * Vertical inset of the time thumb from the top and bottom edges of the view.
   */
  var timeLineThumpPadding by themeReader.dimen(31, DEFAULT_TIME_LINE_THUMP_PADDING_DP * uiDensity)

  var timeLineThumbWidth by themeReader.dimen(30, DEFAULT_TIME_LINE_THUMB_WIDTH_DP * uiDensity)

  var timeLineRangeCornerRadius by themeReader.dimen(17, DEFAULT_TIME_LINE_RANGE_CORNER_RADIUS_DP * uiDensity)

  /**
   * Width of each range handle; it also sets the width of the handle hit areas in onTouchEvent.
   */
  var timeLineRangeThumbWidth by themeReader.dimen(27, DEFAULT_TIME_LINE_RANGE_THUMB_WIDTH_DP * uiDensity)

  /**
   * Amount by which the handle border reaches above and below the range rect.
   */
  var timeLineRangeBorderThickness by themeReader.dimen(16, DEFAULT_TIME_LINE_RANGE_BORDER_THICKNESS_DP * uiDensity)

  var timeLineRangeThumbMarkWidth by themeReader.dimen(25, DEFAULT_TIME_LINE_RANGE_THUMB_MARK_WIDTH_DP * uiDensity)

  var timeLineRangeThumbMarkHeight by themeReader.dimen(22, DEFAULT_TIME_LINE_RANGE_THUMB_MARK_HEIGHT_DP * uiDensity)

  /**
   * Stroke width of the grip lines; copied into thumbMarkPaint, durationBackgroundPaint and
   * durationTextPaint at construction.
   */
  var timeLineRangeThumbMarkThickness by themeReader.dimen(24, DEFAULT_TIME_LINE_RANGE_THUMB_MARK_THICKNESS_DP * uiDensity)

  /**
   * Extra margin handed to the hit rects as touchOffset so handles and the time thumb are easier
   * to grab.
   */
  var timeLineRangeThumbTouchOffset by themeReader.dimen(26, DEFAULT_TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_DP * uiDensity)

  /**
   * Distance outside the span edges the finger must pass before a handle drag starts auto
   * scrolling.
   */
  var accelerationOffset by themeReader.dimen(0, DEFAULT_ACCELERATION_OFFSET_DP * uiDensity)

  /**
   * Pixel margin used in updateAutoScroll to limit how far timeViewOffset may move past the
   * dragged range.
   */
  var rubberBandOffset by themeReader.dimen(11, uiDensity * 10f)

  /**
   * Selects whether formatDuration ends with a frame number or with tenths of a second.
   */
  var displayFrameInsteadOfFractionOfSecond by themeReader.boolean(3, false)

  /**
   * Length in milliseconds of the fade run by limitReachedColorFactor.
   */
  var limitReachedColorAnimationTime by themeReader.int(DEFAULT_LIMIT_REACHED_COLOR_ANIMATION_TIME.toInt(), 9)

  /**
   * The time thumb, selected-area and duration colors are copied into their paints at
   * construction, while the range and mark colors are read again on every draw.
   */
  var timeLineThumbColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_THUMB_COLOR_ATTR), 29)

  var timeLineRangeThumbHasDefaultColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_RANGE_THUMB_HAS_DEFAULT_COLOR_ATTR), 19)

  var timeLineRangeThumbLimitReachedColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_RANGE_THUMB_LIMIT_REACHED_COLOR_ATTR), 20)

  var timeLineRangeThumbMarkLimitColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_RANGE_THUMB_MARK_LIMIT_COLOR_ATTR), 23)

  var timeLineRangeThumbColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_RANGE_THUMB_COLOR_ATTR), 18)

  var timeLineRangeThumbMarkColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_RANGE_THUMB_MARK_COLOR_ATTR), 21)

  var durationTimeBackgroundColor by themeReader.int(ColorUtils.resolveThemeColor(context, DURATION_TIME_BACKGROUND_COLOR_ATTR), 6)

  var durationTimeTextColor by themeReader.int(ColorUtils.resolveThemeColor(context, DURATION_TIME_TEXT_COLOR_ATTR), 7)

  var timeLineSelectedAreaColor by themeReader.int(ColorUtils.resolveThemeColor(context, TIME_LINE_SELECTED_AREA_COLOR_ATTR), 28)

  /**
   * When false, updateZoom does nothing, the scroll drag direction is flipped and every touch-down
   * drags the time thumb.
   */
  var autoZoomEnabled by themeReader.boolean(2, true)

  /**
   * Passed to VideoState.startSeeking at touch-down to ask for playback to pause while dragging.
   */
  var pauseWhenSeeking by themeReader.boolean(10, true)

  /**
   * Fills the selected range with timeLineSelectedAreaColor unless the range still has default
   * values.
   */
  var drawInsideSelectedArea by themeReader.boolean(4, false)

  /**
   * Dims the thumbnails left and right of the selected range.
   */
  var drawOutsideSelectedArea by themeReader.boolean(5, true)

  /**
   * When true, range and mark colors fade smoothly toward the limit colors; when false, the range
   * switches color once the fade factor passes 0.9.
   */
  var interpolateIndicatorColor by themeReader.boolean(8, true)

  init {
    // Read all registered theme attributes from the styled attributes of this view
    val theme = context.theme
    // Uses the default style attribute with no default style resource; the typed array is recycled
    // right after all registered attributes have read from it.
    val typedArray = theme.obtainStyledAttributes(attrs, themeReader.styleable, defStyleAttr, 0)
    val attributeReader = ThemeAttributeReader(theme, typedArray)
    themeReader.attributes.values.forEach { it.readFrom(attributeReader) }
    typedArray.recycle()
  }

  /**
   * Lower bound of the visible time window; with timeViewOffset it gives the time at the left
   * padding edge.
   */
  var minVisibleTimeInNano = 0L

  /**
   * Upper bound of the visible time window; zero or negative values are stored as Long.MAX_VALUE,
   * which leaves the window bounded only by the video duration.
   */
  var maxVisibleTimeInNano = Long.MAX_VALUE
    set(value) {
      field = when {
        value <= 0 -> Long.MAX_VALUE
        else -> value
      }
    }

  /**
   * These state models are looked up on first access, so the view must sit in a context that
   * provides a StateHandler before it is drawn or touched.
   */
  private val videoComposition: VideoCompositionSettings by lazy {
    StateHandler.findInViewContext(context).getStateModel(VideoCompositionSettings::class.java)
  }

  private val trimSettings: TrimSettings by lazy {
    StateHandler.findInViewContext(context).getStateModel(TrimSettings::class.java)
  }

  private val videoState: VideoState by lazy {
    StateHandler.findInViewContext(context).getStateModel(VideoState::class.java)
  }

  private val loadState: LoadState by lazy {
    StateHandler.findInViewContext(context).getStateModel(LoadState::class.java)
  }

  /**
   * A fair read/write lock guarding frameCache, taken both on the thread that draws and in
   * onFrameReady.
   */
  private val frameCacheLock = ReentrantReadWriteLock(true)

  /**
   * Cached thumbnails per video source, mapped by their timestamp.
   */
  private val frameCache: HashMap<VideoSource, BitmapCache<Long, Bitmap>> = HashMap()

  /**
   * One rect for the left and one for the right screen edge, filled in onLayout as gesture
   * exclusion areas.
   */
  private val systemGestureRects: MutableList<Rect> = mutableListOf(Rect(), Rect())

  /**
   * When false, the handles, border, grip marks and duration label are not drawn and the handles
   * cannot be picked up.
   */
  var controlsEnabled = true
    set(value) {
      field = value
      invalidate()
    }

  /**
   * Evaluated once at first access from the loaded source's frame rate, falling back to 60; a
   * source that loads later does not change it.
   */
  val singleFrameDuration: Long by lazy {
    VideoSource.framesDurationInNano(1, loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0)
  }

  /**
   * Holds all current pending frame request job. We are using them to iterate over all requests
   * and removing them if we don't need the cached frame any more.
   * @see fetchFrameBitmap
   */
  private val frameRequests: LinkedHashMap<Int, Closeable> = LinkedHashMap()

  /**
   * Guards frameRequests; in onFrameReady it is taken while frameCacheLock is held, so any code
   * needing both should take them in that order.
   */
  private val frameRequestLock = ReentrantLock()

  /**
   * Called by the thumbnail generator with a finished frame: the bitmap is stored under its source
   * and source timestamp, the request is dropped by the frame index carried in payload, and
   * postInvalidate triggers a redraw from whichever thread delivers the result.
   */
  private val onFrameReady: (VideoThumbnailGenerator.FrameRequest) -> Unit = { request ->
    frameCacheLock.write {
      val frameIndex = request.payload.toInt()
      frameCache.getOrPut(request.videoSource) { BitmapCache() }.put(request.timeInNanoseconds, request.result)
      frameRequestLock.withLock {
        frameRequests.remove(frameIndex)
      }
    }
    postInvalidate()
  }

  /**
   * The current visual zoom value. 1 is no zoom.
   */
  var timeViewZoom = 1F
    set(value) {
      field = value
      invalidate()
    }

  /**
   * When false, updateAutoScroll skips the minimum and maximum duration checks.
   */
  var checkLimits: Boolean = true

  init {
    // All pixel math treats the left edge as the earliest time, so the layout direction is fixed
    // to left-to-right.
    layoutDirection = View.LAYOUT_DIRECTION_LTR
  }

  /** As long as no custom start or end setter is set, the trim settings are changed directly. */
  private var trimSettingsEnabled = true

  private val bitmapPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }

  /**
   * DST_IN with white at the given alpha scales the destination alpha; with 0.3 the alpha byte is
   * round(76.5) = 77, giving the color 0x4DFFFFFF.
   */
  private val outsideAlphaPaint = Paint().apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    color = ((timeLineOutsideAlpha * 255).roundToInt() shl 24) or 0xFFFFFF
  }

  /**
   * DST_OVER paints beneath what is already in the layer, so the fill only shows where the border
   * cutout left the range transparent.
   */
  private val selectedAreaPaint = Paint().apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    color = timeLineSelectedAreaColor
    style = Paint.Style.FILL
  }

  private val rangeThumbPaint = Paint().apply {
    isAntiAlias = true
    color = timeLineRangeThumbColor
    style = Paint.Style.FILL
  }

  private val thumbMarkPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = timeLineRangeThumbMarkColor
  }

  /**
   * The background for the duration text
   */
  private val durationBackgroundPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = durationTimeBackgroundColor
    style = Paint.Style.FILL
  }

  private val durationTextPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = durationTimeTextColor
  }

  /**
   * DST_OUT clears the destination wherever it draws; draw uses it to punch the range out of the
   * filled border rect, leaving a frame.
   */
  private val cutOutPaint = Paint().apply {
    isAntiAlias = true
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  }

  private val timeThumbPaint = Paint().apply {
    isAntiAlias = true
    color = timeLineThumbColor
  }

  /**
   * Default reader: the trim start of the selected part, or the global trim start when no part is
   * selected.
   */
  var getStartTimeInNanoseconds: () -> Long = {
    selectedVideo?.trimStartInNano ?: trimSettings.startTimeInNano
  }

  // Keeps a minimum distance of half a second to the end time
  var setStartTimeInNanoseconds: (Long) -> Unit = { startTime ->
    val selected = selectedVideo
    if (selected != null) {
      // Example: with the part's end at 3 s the start is limited to 0..2.5 s; when the end is
      // below 0.5 s the upper limit becomes 0.
      selected.trimStartInNano = startTime.coerceIn(0L, max(selected.trimEndInNano - 500_000_000L, 0L))
    } else {
      // endTimeInNanoseconds goes through the end getter, so an unset (negative) end counts as the
      // full video duration.
      trimSettings.startTimeInNano = startTime.coerceIn(0L, max(endTimeInNanoseconds - 500_000_000L, 0L))
    }
  }
    set(value) {
      // Installing a custom setter turns off trimSettingsEnabled, which makes setStartAndDuration
      // write through the start and end properties instead of TrimSettings.
      trimSettingsEnabled = false
      field = value
    }

  /**
   * Default reader: the playback time, converted to the selected part's source time when a part is
   * selected, never less than the range start.
   */
  var getCurrentTimeInNanoseconds: () -> Long = {
    val selected = selectedVideo
    max(selected?.toSourceTime(videoState.presentationTimeInNano, false) ?: videoState.presentationTimeInNano,
        startTimeInNanoseconds)
  }

  /**
   * Default writer: clamps the time into the selected range, converts it to global time for a
   * selected part, seeks to one nanosecond short of one frame after it, and returns the clamped
   * time so the setter can keep it in currentTimeValue.
   */
  var setCurrentTimeInNanoseconds: (Long) -> Long = { time ->
    val clampedTime = time.coerceIn(startTimeInNanoseconds, endTimeInNanoseconds)
    videoState.seekTo(singleFrameDuration + (selectedVideo?.toGlobalTime(clampedTime) ?: clampedTime) - 1L)
    clampedTime
  }

  /**
   * A negative stored end means the end is not set and is reported as the full video duration.
   */
  var getEndTimeInNanoseconds: () -> Long = {
    val endTime = selectedVideo?.trimEndInNano ?: trimSettings.endTimeInNano
    if (endTime < 0L) videoDurationInNanoseconds else endTime
  }

  // Keeps a minimum distance of half a second to the start time
  var setEndTimeInNanoseconds: (Long) -> Unit = { endTime ->
    val selected = selectedVideo
    if (selected != null) {
      // Example: start 1 s, part duration 8 s: the end is kept within 1.5..8 s; the lower limit is
      // capped at videoDurationInNanoseconds for very short videos.
      selected.trimEndInNano = endTime.coerceIn(
          min(selected.trimStartInNano + 500_000_000L, videoDurationInNanoseconds),
          selected.durationInNano)
    } else {
      // Same clamp against the global trim settings, with the whole video duration as the upper
      // limit.
      trimSettings.endTimeInNano = endTime.coerceIn(
          min(startTimeInNanoseconds + 500_000_000L, videoDurationInNanoseconds),
          videoDurationInNanoseconds)
    }
  }
    set(value) {
      // As with the start setter, a custom end setter stops setStartAndDuration from writing
      // TrimSettings directly.
      trimSettingsEnabled = false
      field = value
    }

  init {
    // Makes sure draw is called for this view even if it would otherwise be treated as not drawing
    // anything.
    setWillNotDraw(false)
  }

  /**
   * Created on first use with a copy of durationTextPaint's settings; the label is drawn with the
   * font's own text paint.
   */
  val drawableFont: DrawableFont by lazy {
    DrawableFont(Typeface.DEFAULT).also {
      it.textPaint.set(durationTextPaint)
    }
  }

  /**
   * Called on release with the element that was dragged, after VideoState has left seeking.
   */
  var onSeekDone: (DraggedThump) -> Unit = {}

  /**
   * Used by the scroll drag to move the range while keeping its length: the start is pulled back
   * so the end stays within the video. Example: video 10 s, length 4 s, requested start 8 s gives
   * start 6 s and end 10 s. The TrimSettings branch takes its length from dragStartTrimDuration
   * captured at touch-down.
   */
  var setStartAndDuration: (startTime: Long, duration: Long) -> Unit = { startTime, duration ->
    if (selectedVideo == null && trimSettingsEnabled) {
      val settings = trimSettings
      val trimDuration = dragStartTrimDuration
      val startTimeInNano = TimeUtils.convert(startTime, TimeUnit.NANOSECONDS, TimeUnit.NANOSECONDS)
      val durationInNano = TimeUtils.convert(trimDuration, TimeUnit.NANOSECONDS, TimeUnit.NANOSECONDS)
      val newStartTime = min(startTimeInNano, settings.videoDurationInNano - durationInNano)
      settings.setStartTime(newStartTime)
      settings.endTimeInNano = newStartTime + durationInNano
    } else {
      val newStartTime = min(startTime, videoDurationInNanoseconds - duration)
      startTimeInNanoseconds = newStartTime
      endTimeInNanoseconds = newStartTime + duration
    }
  }

  /**
   * Reused on every draw: filled with all pending request indexes, then each visible frame index
   * is removed, and what remains is cancelled.
   */
  private val cachedFrameIndexes = ArrayList<Int>(10000)

  /**
   * The running zoom animation, cancelled before a new one starts.
   */
  private var animatorSet: AnimatorSet? = null

  /**
   * Acquired in onAttachedToWindow and released in onDetachedFromUI; null while detached, in which
   * case no thumbnails are requested.
   */
  private var videoThumbnailGenerator: VideoThumbnailGenerator? = null

  /**
   * Time shift applied on top of minVisibleTimeInNano; with timeViewZoom it decides which time
   * lies at the left padding edge.
   */
  private var timeViewOffset = 0L
    set(value) {
      field = value
      invalidate()
    }

  /**
   * When set, all times are source times within that part, limit checks and the limit color fade
   * are off, and refresh leaves the frame cache alone.
   */
  var selectedVideo: VideoCompositionPart? = null
    set(value) {
      field = value
      invalidate()
    }

  /**
   * The clamped time from the last write to currentTimeInNanoseconds, reported while the time
   * thumb is dragged.
   */
  private var currentTimeValue = 0L

  /**
   * Moment the current limit color fade started, in milliseconds.
   */
  private var limitReachedTimeMillis = 0L

  /**
   * Assigning true stamps the current time, which restarts the fade measured in
   * limitReachedColorFactor.
   */
  private var limitReached = false
    set(value) {
      if (value) {
        limitReachedTimeMillis = System.currentTimeMillis()
      }
    }

  /** Start time of the trim range when the current drag has been started. */
  private var dragStartTimeInNanoseconds = 0L

  /** Specifies at which duration the drag of trim markers has been started.
   * So we can calculate the acceleration for that drag. */
  private var dragStartTrimDuration = 0L

  /** Negative values are left side, positive to the right side */
  private var autoZoomScrollAmount = 0L

  /**
   * Specifies which element of the view is currently dragged. The trim slider has overlays which
   * lets you pick up the start, end, current time or move currently visible time range.
   */
  var currentDraggingThump: DraggedThump? = null

  /**
   * Created at touch-down, filled and moved by updateAutoScroll, and dismissed on release.
   */
  private var tooltipView: Tooltip? = null

  /**
   * At touch-down the start handle is tested first, then the end handle, then the time thumb;
   * anything else becomes SCROLL.
   */
  enum class DraggedThump {
    SCROLL,
    START,
    TIME,
    END,
  }

  /**
   * The current playback time; while the time thumb is dragged the dragged value is used.
   */
  open var currentTimeInNanoseconds: Long
    get() = if (currentDraggingThump == DraggedThump.TIME) {
      // While the time thumb is dragged the last clamped drag value is shown, so the thumb follows
      // the finger rather than the playback position.
      currentTimeValue
    } else {
      getCurrentTimeInNanoseconds()
    }
    set(value) {
      // The writer returns the clamped value, which is what a TIME drag keeps showing.
      currentTimeValue = setCurrentTimeInNanoseconds(value)
      invalidate()
    }

  /**
   * The end of the selected time range.
   */
  open var endTimeInNanoseconds: Long
    get() = getEndTimeInNanoseconds()
    set(value) {
      // Goes through the end setter lambda, which applies the minimum distance to the start.
      setEndTimeInNanoseconds(value)
      invalidate()
    }

  /**
   * The start of the selected time range.
   */
  open var startTimeInNanoseconds: Long
    get() = getStartTimeInNanoseconds()
    set(value) {
      // Goes through the start setter lambda, which applies the minimum distance to the end.
      setStartTimeInNanoseconds(value)
      invalidate()
    }

  /**
   * Are the currently set trim settings the default trim settings.
   * If so, the range is drawn in another color.
   */
  val hasDefaultValues: Boolean
    get() {
      // Example: a 10 s video with no visible window limit has a 10 s maximum visible duration, so
      // start 0 and end 10 s count as default values.
      val startTime = getStartTimeInNanoseconds()
      val endTime = getEndTimeInNanoseconds()
      return startTime <= 0 && endTime - startTime >= maxVisibleDurationInNano
    }

  /**
   * The duration of the selected time range.
   */
  private val trimDurationInNanoseconds
    get() = endTimeInNanoseconds - startTimeInNanoseconds

  /**
   * With the defaults minVisible 0 and maxVisible Long.MAX_VALUE the difference is Long.MAX_VALUE
   * and the video duration wins.
   */
  val maxVisibleDurationInNano: Long
    get() = Math.min(videoDurationInNanoseconds, maxVisibleTimeInNano - minVisibleTimeInNano)

  val videoDurationInNanoseconds: Long
    get() = selectedVideo?.durationInNano ?: videoState.totalDurationInNano

  /**
   * Rounded to whole frames per second, for example 29.97 becomes 30; 60 is used when no source or
   * format is known.
   */
  private val frameRate: Int
    get() = (loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0).roundToInt()

  /**
   * Width available for the timeline between the horizontal paddings.
   */
  private val spanWidth: Int
    get() = width - paddingRight - paddingLeft

  /**
   * Duration times frame rate, converted from nanoseconds to seconds: a 10 s video at 30 fps gives
   * 300.
   */
  private val totalFrameCount: Int
    get() = TimeUtils.convert(videoDurationInNanoseconds * frameRate, TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()

  /**
   * Releases the thumbnail generator and closes every pending request handle, then empties the map
   * so nothing stale remains for the next attach.
   */
  final override fun onDetachedFromUI(stateHandler: StateHandler) {
    isAttached = false
    videoThumbnailGenerator?.release()
    videoThumbnailGenerator = null
    frameRequestLock.withLock {
      frameRequests.forEach { it.value.close() }
      frameRequests.clear()
    }
  }

  /**
   * Draws the two grip lines of a handle, each inset by half the stroke width so the strokes stay
   * inside the mark rect.
   */
  private fun drawThumbMark(canvas: Canvas, rect: MultiRect) {
    val paint = thumbMarkPaint
    val halfStrokeWidth = paint.strokeWidth / 2f
    // Each ARGB channel is interpolated linearly by the fade factor; for example a red channel
    // going from 0 to 200 at factor 0.5 becomes 100.
    if (interpolateIndicatorColor) {
      val c0 = timeLineRangeThumbMarkColor
      val c1 = timeLineRangeThumbMarkLimitColor
      val interpolationFactor = limitReachedColorFactor()
      val iR = Color.red(c0)
      val fR = Color.red(c1)
      val iG = Color.green(c0)
      val fG = Color.green(c1)
      val iB = Color.blue(c0)
      val fB = Color.blue(c1)
      val iA = Color.alpha(c0)
      val fA = Color.alpha(c1)
      val factor = interpolationFactor.coerceIn(0f, 1f)
      paint.color = Color.argb(
          ((fA - iA) * factor + iA).roundToInt(),
          ((fR - iR) * factor + iR).roundToInt(),
          ((fG - iG) * factor + iG).roundToInt(),
          ((fB - iB) * factor + iB).roundToInt())
    } else {
      paint.color = timeLineRangeThumbMarkColor
    }
    val leftX = rect.left + halfStrokeWidth
    canvas.drawLine(leftX, rect.top, leftX, rect.bottom, paint)
    val rightX = rect.right - halfStrokeWidth
    canvas.drawLine(rightX, rect.top, rightX, rect.bottom, paint)
  }

  /**
   * Returns the cached thumbnail nearest to the given frame and requests the exact frame if needed.
   */
  private fun fetchFrameBitmap(frameIndex: Int): Bitmap? {
    // The frame index is turned into a time by dividing its value in seconds by the frame rate:
    // frame 45 at 30 fps is 1.5 s.
    val payload = frameIndex.toLong()
    var timeInNano = TimeUtils.convert(payload, TimeUnit.SECONDS, TimeUnit.NANOSECONDS) / frameRate
    val videoSource: VideoSource
    val selected = selectedVideo
    if (selected != null) {
      videoSource = selected.videoSource
    } else {
      // Without a selected part, the global time is mapped to the composition part under it and
      // then to that part's source time; with no part there is nothing to show and null is
      // returned.
      val videoPart = videoComposition.getVideoPartAt(timeInNano, 0, clampToEnd = true) ?: return null
      timeInNano = videoPart.toSourceTime(timeInNano, false)
      videoSource = videoPart.videoSource
    }
    val cache = frameCacheLock.read { frameCache[videoSource] }
    frameCacheLock.read {
      cache?.get(timeInNano)
    }
    // A request is needed when no usable bitmap is cached for the exact time; when one is cached,
    // a request is still issued if one is already pending under this frame index.
    val needsRequest = frameCacheLock.read {
      val cachedBitmap = cache?.get(timeInNano)
      if (cachedBitmap != null && !cachedBitmap.isRecycled) {
        frameRequests.containsKey(frameIndex)
      } else {
        true
      }
    }
    if (needsRequest) {
      frameRequestLock.withLock {
        // The frame is requested square at the view height, with the frame index as payload so
        // onFrameReady can drop the entry; put returns an earlier handle under the same index,
        // which is closed.
        videoThumbnailGenerator?.requestThumbnail(videoSource, timeInNano, height, height, payload, onFrameReady)?.let {
          frameRequests.put(frameIndex, it)?.close()
        }
      }
    }
    // Returns the cached frame nearest in time rather than the exact one, so a nearby thumbnail
    // shows until the exact frame arrives.
    return frameCacheLock.read {
      frameCache[videoSource]?.nearestEntry(timeInNano)
    }?.value
  }

  /**
   * Rect of the grip mark size centered on the given point.
   */
  private fun obtainThumbMarkRect(posX: Float, posY: Float): MultiRect {
    return MultiRect.obtain(
        posX - timeLineRangeThumbMarkWidth / 2f,
        posY - timeLineRangeThumbMarkHeight / 2f,
        timeLineRangeThumbMarkWidth / 2f + posX,
        timeLineRangeThumbMarkHeight / 2f + posY
    )
  }

  /**
   * Rect of the time thumb centered on the current time's pixel, spanning the view height minus
   * timeLineThumpPadding at top and bottom.
   */
  private fun obtainTimeThumbRect(): MultiRect {
    val playPosX = timelineFromTime(currentTimeInNanoseconds)
    val timeThumpPadding = timeLineThumpPadding
    return MultiRect.obtain(
        playPosX - timeLineThumbWidth / 2f,
        timeThumpPadding,
        timeLineThumbWidth / 2f + playPosX,
        height - timeThumpPadding
    )
  }

  /**
   * The padded area holding the thumbnails.
   */
  private fun obtainSpanRect(): MultiRect {
    val spanHeight = height - paddingTop - paddingBottom
    return MultiRect.obtain(paddingLeft, paddingTop, paddingLeft + spanWidth, paddingTop + spanHeight)
  }

  /**
   * Draws in a fixed order: thumbnails in a layer with the outside dimmed, cancellation of
   * requests for frames no longer visible, the handle border in its own layer, grip marks, the
   * duration label and finally the time thumb. Every MultiRect taken here is tied to pool, which
   * is recycled at the end.
   */
  final override fun draw(canvas: Canvas) {
    val outsidePaint = outsideAlphaPaint
    val pool = ResourceHolder.obtain()

    super.draw(canvas)

    val hasDefaultValues = this.hasDefaultValues
    val drawSelectedArea = drawInsideSelectedArea && !hasDefaultValues
    val cornerRadius = timeLineRangeCornerRadius
    val spanHeight = height - paddingTop - paddingBottom

    // Bounds of the whole view, used as the thumbnail layer and for the outside-dimming rects.
    val rect = MultiRect.obtain(
        0,
        0,
        paddingLeft + spanWidth + paddingRight,
        paddingTop + spanHeight + paddingBottom
    ) setRecycler pool

    val spineBackgroundRect = obtainSpanRect() setRecycler pool

    val spineRect = obtainRangeRect() setRecycler pool

    // The border grows the range by the handle width left and right and by the border thickness
    // above and below.
    val spineBorderRect = obtainRangeRect().apply {
      val borderWidth = this@TrimSlider.timeLineRangeThumbWidth
      val borderThickness = this@TrimSlider.timeLineRangeBorderThickness
      top -= borderThickness
      left -= borderWidth
      right += borderWidth
      bottom += borderThickness
      invalidateBounds(null)
    } setRecycler pool

    val timeThumbRect = obtainTimeThumbRect() setRecycler pool

    // Each grip mark is centered horizontally in its handle, between the range edge and the border
    // edge.
    val leftThumbMark = obtainThumbMarkRect((spineRect.left + spineBorderRect.left) / 2, spineBorderRect.centerY()) setRecycler pool

    val rightThumbMark = obtainThumbMarkRect((spineRect.right + spineBorderRect.right) / 2, spineBorderRect.centerY()) setRecycler pool

    // We calculate the aspect ratio of the current thumbnails and calculate the needed thumb count
    val frameCountFactor = spineBackgroundRect.width() / (targetFrameImageAspect * spineBackgroundRect.height())
    // Example: span 600 by 60 px with an aspect of 0.5 fits 600 / 30 = 20 slots; 300 frames / 20 =
    // 15, rounded up to 16.
    val totalFrameCount = this.totalFrameCount
    // Rounding to a power of two keeps the set of sampled frame indexes stable while the zoom
    // changes slightly.
    val thumbCount = (totalFrameCount / frameCountFactor).roundToInt().ceilPow2()
    // Here we reduce the needed count down to pow2 to avoid uncached thumbs when zoomed
    val needThumbCount = totalFrameCount / max(thumbCount, 1) * timeViewZoom.roundToInt().ceilPow2()
    // Pixel width of one slot: 600 / 18 ≈ 33.3 px at zoom 1, or 2.6 * 600 / 72 ≈ 21.7 px at zoom
    // 2.6.
    val timelineScale = timeViewZoom * spineBackgroundRect.width() / needThumbCount
    val videoDuration = videoDurationInNanoseconds

    // Found min and max visible time and limit to real video bounds
    val minTime = max(timelineFromTime(0), timelineFromTime(minVisibleTimeInNano))
    // A pixel position below -1 for the window end is replaced by Float.MAX_VALUE, leaving only
    // the video end as the bound.
    val maxTime = min(timelineFromTime(videoDuration), timelineFromTime(maxVisibleTimeInNano).takeIf { it > -1 } ?: Float.MAX_VALUE)

    // When the video start is scrolled off to the left, the first slot starts at minTime modulo
    // the slot width so slots stay aligned to the video start: minTime -50 with 33.3 px slots
    // starts at about -16.7.
    val startX = if (minTime < 0) minTime % timelineScale else minTime

    // The source crop rect is shared across all slots and only recomputed when a bitmap's size
    // differs from it; it is wrapped in a holder tied to pool so it is returned with the pool.
    val frameSourceRect = RectPool.obtain()
    ResourceHolder.obtain().also { it.rect = frameSourceRect } setRecycler pool

    // One slot-wide rect, moved to the right after each thumbnail.
    val frameRect = MultiRect.obtain(startX, spineBackgroundRect.top, timelineScale + startX, spineBackgroundRect.bottom) setRecycler pool

    val isVideoSelected = selectedVideo != null

    // The layer confines the later DST_IN dimming to the thumbnails; nothing is drawn for an empty
    // video or zero slots.
    if (needThumbCount > 0 && videoDurationInNanoseconds > 1) {
      canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG)
      // Seeds the cancellation list with every pending request; visible frames remove themselves
      // in the loop.
      cachedFrameIndexes.clear()
      frameRequestLock.withLock {
        cachedFrameIndexes.addAll(frameRequests.keys)
      }
      try {
        while (frameRect.left < rect.right) {
          val frameTime = timelineTimeFromPixel(frameRect.left, false)
          // Example: a slot at 2.5 s of 10 s with 18 slots gives progress 4.5, rounded to 5, then
          // 5 * 300 / 18 = 83, so indexes snap to the 18 sampled frames.
          val frameProgress = frameTime.toDouble() * needThumbCount / videoDuration
          var frameIndex = frameProgress.roundToInt() * totalFrameCount / needThumbCount
          // Time is kept at least 1 ns when looking up the part under the slot.
          val videoPart = selectedVideo ?: videoComposition.getVideoPartAt(max(frameTime, 1L), 0, clampToEnd = true)
          // A slot with no part under it is skipped.
          if (videoPart == null) {
            frameRect.offset(frameRect.width(), 0f)
            continue
          }
          // Without a selected part, a slot is also clipped at the end of the part it belongs to.
          val maxFrameX = if (isVideoSelected) maxTime else min(maxTime, timelineFromTime(videoPart.globalEndInNano))
          val isClipped = frameRect.left < minTime || frameRect.right > maxFrameX
          if (!isVideoSelected) {
            // Only show frames of the current video part
            frameIndex = frameIndex.coerceIn(
                (videoPart.globalStartInNano * totalFrameCount / videoDuration).toInt() + 1,
                (videoPart.globalEndInNano * totalFrameCount / videoDuration).toInt())
          }
          // This frame is still wanted, so its pending request must not be cancelled.
          cachedFrameIndexes.remove(frameIndex)
          val bitmap = fetchFrameBitmap(frameIndex) ?: BitmapLoader.EMPTY_BITMAP
          // A recycled bitmap is skipped and frameRect moves on to the next position.
          if (bitmap.isRecycled) {
            frameRect.offset(frameRect.width(), 0f)
            continue
          }

          // If reading the bitmap size throws, the current crop size is assumed, which leaves the
          // crop unchanged.
          val bitmapWidth = try {
            bitmap.width
          } catch (e: Exception) {
            frameSourceRect.width()
          }
          val bitmapHeight = try {
            bitmap.height
          } catch (e: Exception) {
            frameSourceRect.height()
          }
          // For a bitmap of a new size, a centered crop sized from the slot is computed and
          // rounded into frameSourceRect.
          if (bitmapWidth != frameSourceRect.width() || bitmapHeight != frameSourceRect.height()) {
            val cropRect = MultiRect.obtainIn(pool)
            MultiRect.generateCenteredRect(cropRect, frameRect.width().roundToInt(), frameRect.height().roundToInt(), bitmapWidth, bitmapHeight, true)
            cropRect.round(frameSourceRect)
          }

          // A clipped slot is drawn inside a layer bounded by the visible part of the slot, so the
          // thumbnail cannot spill past the video or part edge.
          if (isClipped) {
            val clipRect = MultiRect.obtainIn(pool, frameRect).apply {
              setLeft(max(left, minTime))
              setRight(min(right, maxFrameX))
            }
            canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG)
            try {
              try {
                canvas.drawBitmap(bitmap, frameSourceRect, frameRect, bitmapPaint)
              } catch (ignored: Exception) {
              }
            } finally {
              canvas.restore()
            }
            // If the slot started before the clip edge, the next slot starts at that edge;
            // otherwise the loop jumps to the next part or stops.
            if (frameRect.left < maxFrameX) {
              frameRect.offsetTo(maxFrameX, frameRect.top)
            } else {
              // Continue with the next video part
              val nextVideoPart = selectedVideo ?: videoComposition.getVideoPartAt(max(frameTime, 1L), 1, clampToEnd = true)
              // The loop stops when there is no further part or the part found does not start
              // after the current one.
              if (nextVideoPart == null || nextVideoPart.globalStartInNano < videoPart.globalEndInNano) {
                break
              }
              // The next slot starts one pixel after the next part's start position.
              frameRect.offsetTo(timelineFromTime(nextVideoPart.globalStartInNano) + 1, frameRect.top)
            }
          } else {
            try {
              canvas.drawBitmap(bitmap, frameSourceRect, frameRect, bitmapPaint)
            } catch (ignored: Exception) {
            }
            // An unclipped slot simply advances by its own width.
            frameRect.offset(frameRect.width(), 0f)
          }
        }
      } finally {
        // Runs even if thumbnail drawing throws, so the layer is always restored; the two rects
        // cover the view left and right of the range.
        if (drawOutsideSelectedArea) {
          val leftOutsideRect = MultiRect.obtainIn(pool, rect).apply {
            setRight(spineRect.left)
          }
          canvas.drawRect(leftOutsideRect, outsidePaint)
          val rightOutsideRect = MultiRect.obtainIn(pool, rect).apply {
            setLeft(spineRect.right)
          }
          canvas.drawRect(rightOutsideRect, outsidePaint)
        }
        canvas.restore()
      }
    }

    // Cancel all requests of frames that are no longer visible
    frameRequestLock.withLock {
      val finishedIndexes = ArrayList<Int>()
      frameRequests.forEach { (frameIndex, request) ->
        if (cachedFrameIndexes.contains(frameIndex)) {
          request.close()
          finishedIndexes.add(frameIndex)
        }
      }
      finishedIndexes.forEach {
        frameRequests.remove(it)
      }
    }

    // The border gets its own layer so the DST_OUT cutout clears only the border fill, not the
    // thumbnails.
    canvas.saveLayer(spineBorderRect, null, Canvas.ALL_SAVE_FLAG)
    if (controlsEnabled) {
      // Default values use their own color; otherwise the color follows the limit fade, either
      // blended or switched at a factor of 0.9.
      rangeThumbPaint.color = if (hasDefaultValues) {
        timeLineRangeThumbHasDefaultColor
      } else if (interpolateIndicatorColor) {
        val c0 = this.timeLineRangeThumbColor
        val c1 = this.timeLineRangeThumbLimitReachedColor
        val interpolationFactor = limitReachedColorFactor()
        val iR = Color.red(c0)
        val fR = Color.red(c1)
        val iG = Color.green(c0)
        val fG = Color.green(c1)
        val iB = Color.blue(c0)
        val fB = Color.blue(c1)
        val iA = Color.alpha(c0)
        val fA = Color.alpha(c1)
        val factor = interpolationFactor.coerceIn(0f, 1f)
        val lerpA = ((fA - iA) * factor + iA).roundToInt()
        val lerpR = ((fR - iR) * factor + iR).roundToInt()
        val lerpG = ((fG - iG) * factor + iG).roundToInt()
        val lerpB = ((fB - iB) * factor + iB).roundToInt()
        Color.argb(lerpA, lerpR, lerpG, lerpB)
      } else {
        if (limitReachedColorFactor() > 0.9) {
          timeLineRangeThumbLimitReachedColor
        } else {
          timeLineRangeThumbColor
        }
      }
      // Filling the border and then clearing the range rect leaves a rounded frame around the
      // range.
      canvas.drawRoundRect(spineBorderRect, cornerRadius, cornerRadius, rangeThumbPaint)
      canvas.drawRect(spineRect, cutOutPaint)
    }

    // Drawn with DST_OVER, the fill lands only where the cutout made the range transparent.
    if (drawSelectedArea) {
      canvas.drawRect(spineRect, selectedAreaPaint)
    }
    canvas.restore()

    if (controlsEnabled) {
      drawThumbMark(canvas, leftThumbMark)
      drawThumbMark(canvas, rightThumbMark)
    }

    // The label's negative duration is clamped to 0, and nothing is drawn for an empty range.
    if (advancedInformationMode && controlsEnabled) {
      val durationInNano = Math.max(endTimeInNanoseconds - startTimeInNanoseconds, 0L)
      if (durationInNano > 0) {
        val text = formatDuration(durationInNano)
        val font = drawableFont
        val density = uiDensity
        // Text bounds at 12 dp, padded by 8 dp on each side for the background.
        val textBounds = font.obtainTextBounds(text, 12 * density) setRecycler pool
        val textRect = MultiRect.obtain(textBounds).apply {
          val durationTextPadding = 8 * density
          top -= durationTextPadding
          left -= durationTextPadding
          right += durationTextPadding
          bottom += durationTextPadding
          invalidateBounds(null)
        } setRecycler pool
        canvas.save()
        try {
          // Moves the origin so the label's right edge lines up with the range end (or the view
          // edge) and its top with the range top; the text is then drawn at the origin relative to
          // its bounds.
          canvas.translate(Math.min(spineRect.right, rect.right) - textRect.width() - textRect.left, spineRect.top - textRect.top)
          canvas.drawRect(textRect, durationBackgroundPaint)
          canvas.drawText(text, 0f, 0f, drawableFont.textPaint)
        } finally {
          canvas.restore()
        }
      }
    }

    // The time thumb is hidden while a handle or the whole range is dragged.
    if (currentDraggingThump == DraggedThump.TIME || currentDraggingThump == null) {
      canvas.drawRoundRect(timeThumbRect, timeThumbRect.width(), timeThumbRect.width(), timeThumbPaint)
    }

    // redraw while animation
    if (limitReachedColorFactor() > 0.0001f) {
      // Keeps redrawing until the limit color fade has nearly reached zero.
      postInvalidate()
    }

    pool.recycle()
  }

  /**
   * Converts a horizontal view position into a time, optionally limited to the video duration.
   */
  fun timelineTimeFromPixel(x: Float, limitToVideo: Boolean): Long {
    // Inverse of timelineFromTime. Example: padding 20, span 600, zoom 1, 10 s visible, no offset:
    // x = 320 gives 300 * 10 s / 600 = 5 s. Only the offset from the visible start is clamped to
    // the video duration, not the sum.
    val visibleStartTime = minVisibleTimeInNano + timeViewOffset
    val timeOffset = ((x - paddingLeft) * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()
    return visibleStartTime + if (limitToVideo) timeOffset.coerceIn(0L, videoDurationInNanoseconds) else timeOffset
  }

  /**
   * Converts a time into a horizontal view position.
   */
  fun timelineFromTime(time: Long): Float {
    // Example: 5 s maps to 600 * 1 * 5 s / 10 s + 20 = 320; the divisor is at least 1 so an empty
    // duration cannot divide by zero.
    val left = paddingLeft.toDouble()
    return (spanWidth * timeViewZoom * (time - timeViewOffset - minVisibleTimeInNano)
        / Math.max(maxVisibleDurationInNano.toDouble(), 1.0) + left).toFloat()
  }

  /**
   * Formats a duration as minutes, seconds and frame or tenth of a second.
   */
  open fun formatDuration(durationInNano: Long): String {
    // Example: 75.45 s gives 1 minute, 15 seconds and 450 ms / 100 = 4 tenths; in frame mode
    // 450,000,000 ns divided by a one-frame duration of 33,333,333 ns gives frame 13. The three
    // numbers fill the duration string resource.
    val durationInSeconds = TimeUtils.convert(durationInNano, TimeUnit.NANOSECONDS, TimeUnit.SECONDS)
    val minutes = durationInSeconds / 60
    val seconds = durationInSeconds - 60 * minutes
    val fractionOfSecond: Int = (if (displayFrameInsteadOfFractionOfSecond) {
      durationInNano % 1_000_000_000 / singleFrameDuration
    } else {
      TimeUtils.convert(durationInNano, TimeUnit.NANOSECONDS, TimeUnit.MILLISECONDS) % 1000 / 100
    }).toInt()

    return resources.getString(R.string.vesdk_trim_slider_duration, minutes, seconds, fractionOfSecond)
  }

  /**
   * Returns the interpolation percent for the color between `timeLineRangeThumbColor` and `timeLineRangeThumbLimitReachedColor`
   */
  fun limitReachedColorFactor(): Float {
    // Starts at 1 when the limit is stamped and falls linearly to 0 over
    // limitReachedColorAnimationTime: 125 ms into a 500 ms fade gives 0.75. With a selected part
    // it is always 0.
    return if (selectedVideo == null && System.currentTimeMillis() - limitReachedTimeMillis < limitReachedColorAnimationTime) {
      val animationFactor = (Math.abs((System.currentTimeMillis() - limitReachedTimeMillis)).coerceAtMost(limitReachedColorAnimationTime.toLong()) / limitReachedColorAnimationTime.toFloat())
      1f - animationFactor
    } else {
      0f
    }
  }

  /**
   * Obtains the rect of the selected time range.
   */
  fun obtainRangeRect(): MultiRect {
    // The end pixel is taken for at least 1 ns and never lies left of the start, so the range rect
    // never has negative width.
    val spanHeight = (height - paddingTop).toFloat() - paddingBottom
    val startX = timelineFromTime(startTimeInNanoseconds)
    val endX = Math.max(timelineFromTime(Math.max(endTimeInNanoseconds, 1L)), startX)
    return MultiRect.obtain(startX, paddingTop.toFloat(), endX, paddingTop + spanHeight)
  }

  /**
   * The generator is only acquired when none is held; the posted invalidate draws once layout has
   * run.
   */
  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (videoThumbnailGenerator == null) {
      videoThumbnailGenerator = VideoThumbnailGenerator.acquire()
    }

    post {
      invalidate()
    }
  }

  /**
   * From API 29, the parts of the view inside the system gesture insets are excluded from system
   * gestures so edge drags reach this view.
   */
  final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val insets = rootView.rootWindowInsets.systemGestureInsets
      systemGestureRects[0].set(0, 0, insets.left, height)
      systemGestureRects[1].set(width - insets.right, 0, width, height)

      systemGestureExclusionRects = systemGestureRects
    }
  }

  /**
   * A new size changes the pixel mapping, so the zoom is recomputed without animation; a parent is
   * taken as the sign that the view is attached.
   */
  final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    if (parent != null) {
      isAttached = true
    }

    updateZoom(false)
  }

  @SuppressLint("ClickableViewAccessibility")
  final override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
    val pool = ResourceHolder.obtain()

    var invalidateHandled = false

    if (videoDurationInNanoseconds > 1) {
      val event = TouchTracker.obtain(rawEvent, TouchTracker.IDENTITY, false) setRecycler pool

      if (event.isCheckpoint) {
        timelineFromTime(startTimeInNanoseconds)
        // Start and length at touch-down; the scroll drag and the edge scroll speed are computed
        // from these.
        dragStartTimeInNanoseconds = startTimeInNanoseconds
        dragStartTrimDuration = endTimeInNanoseconds - startTimeInNanoseconds

        invalidateHandled = run {
          // The start handle area runs from the range start leftwards by the handle width,
          // enlarged by the touch offset; it is tested before the end handle, so it wins where the
          // two overlap.
          if (controlsEnabled) {
            val rect = obtainRangeRect()
            rect.setRight(rect.left)
            rect.setLeft(rect.left - timeLineRangeThumbWidth)
            rect setRecycler pool
            rect.touchOffset = timeLineRangeThumbTouchOffset
            rect.touchOffsetEnabled = true
            rect.invalidateBounds(null)

            if (event.hitTest(rect, null)) {
              currentDraggingThump = DraggedThump.START
              return@run true
            }
          }

          // The end handle area runs from the range end rightwards by the handle width.
          if (controlsEnabled) {
            val rect = obtainRangeRect()
            rect.setLeft(rect.right)
            rect.setRight(timeLineRangeThumbWidth + rect.right)
            rect setRecycler pool
            rect.touchOffset = timeLineRangeThumbTouchOffset
            rect.touchOffsetEnabled = true
            rect.invalidateBounds(null)

            if (event.hitTest(rect, null)) {
              currentDraggingThump = DraggedThump.END
              return@run true
            }
          }

          // The time thumb is only tested with auto zoom on; a miss then scrolls the range when
          // controls are enabled, or picks nothing.
          if (autoZoomEnabled) {
            val rect = obtainTimeThumbRect() setRecycler pool
            rect.touchOffset = timeLineRangeThumbTouchOffset
            rect.touchOffsetEnabled = true
            rect.invalidateBounds(null)

            if (event.hitTest(rect, null)) {
              currentDraggingThump = DraggedThump.TIME
              true
            } else if (controlsEnabled) {
              currentDraggingThump = DraggedThump.SCROLL
              true
            } else {
              currentDraggingThump = null
              false
            }
          } else {
            // With auto zoom off, any touch drags the playback time.
            currentDraggingThump = DraggedThump.TIME
            true
          }
        }

        // Starts the self-reposting loop that scrolls at the edges and refreshes the tooltip.
        updateAutoScroll(System.currentTimeMillis())

        if (invalidateHandled) {
          tooltipView?.dismiss()
          tooltipView = Tooltip.show(this, "")
          // Seeking starts with pausing only when something is dragged and pauseWhenSeeking is
          // set; the second flag is true unless the time thumb is dragged.
          videoState.startSeeking(currentDraggingThump != null && pauseWhenSeeking, currentDraggingThump != DraggedThump.TIME)
        }
      } else if (event.isRelease()) {
        // Seek state is reset and SEEK_STOP dispatched before onSeekDone, so the callback sees
        // playback out of seeking.
        tooltipView?.dismiss()
        tooltipView = null

        val draggedThump = currentDraggingThump
        if (draggedThump != null) {
          val videoState = videoState
          videoState.isSeeking = false
          videoState.isSeekPaused = false
          videoState.updatePlaybackState()
          videoState.dispatchEvent("VideoState.SEEK_STOP", false)
          onSeekDone(draggedThump)
          currentDraggingThump = null
        }

        // Animates the view onto the new range.
        updateZoom(true)
        invalidateHandled = false
      } else {
        val rect = obtainSpanRect() setRecycler pool

        val transformDiff = event.obtainTransformDifference() setRecycler pool
        // Example: a 4 s range across 600 px is about 6.67 ms per pixel.
        val timePerPixel = dragStartTrimDuration / rect.width()

        // check for left right movement out of the drag area to get acceleration and velocity
        val leftAcceleration = rect.left - accelerationOffset
        val rightAcceleration = accelerationOffset + rect.right
        val touchX = transformDiff.currentX

        // The speed grows with distance beyond the edge, in nanoseconds per second: 30 px past the
        // right edge at 6.67 ms per pixel gives 30 * 6.67 ms * 20 = 4 s per second, negative on
        // the left, and at least 1 in magnitude.
        autoZoomScrollAmount = when {
          touchX < leftAcceleration -> -Math.max((leftAcceleration - touchX) * timePerPixel * 20, 1f)
          touchX > rightAcceleration -> Math.max((touchX - rightAcceleration) * timePerPixel * 20, 1f)
          else -> 0F
        }.roundToLong()

        val touchTimeInNanoseconds = timelineTimeFromPixel(transformDiff.currentX, true)

        val draggedThump = currentDraggingThump
        if (draggedThump != null) {
          when (draggedThump) {
            DraggedThump.SCROLL -> {
              // The finger distance is turned into time at the current zoom and subtracted from
              // the start at touch-down; the direction is flipped when auto zoom is off.
              val distanceX = if (!autoZoomEnabled) -transformDiff.distanceX else transformDiff.distanceX
              val timeOffset = (distanceX * maxVisibleDurationInNano / (timeViewZoom * spanWidth)).roundToLong()
              val newStartTime = Math.max(dragStartTimeInNanoseconds - timeOffset, 0L)
              setStartAndDuration(newStartTime, dragStartTrimDuration)
              currentTimeInNanoseconds = startTimeInNanoseconds
              // Keeps the zoomed view on the moved range.
              updateZoom(false)
            }
            DraggedThump.START -> {
              startTimeInNanoseconds = touchTimeInNanoseconds
              // Always update time indicator to new border value
              currentTimeInNanoseconds = startTimeInNanoseconds
            }
            DraggedThump.TIME -> {
              currentTimeInNanoseconds = touchTimeInNanoseconds
            }
            DraggedThump.END -> {
              endTimeInNanoseconds = touchTimeInNanoseconds
              // Always update time indicator to new border value
              currentTimeInNanoseconds = endTimeInNanoseconds
            }
          }
          invalidateHandled = true
        } else {
          // With nothing picked up, the playback moves to just before the touched time.
          currentTimeInNanoseconds = touchTimeInNanoseconds - 1L
          invalidateHandled = false
        }
      }
    }

    postInvalidate()

    // The base class only gets the final say when this view did not handle the event.
    invalidateHandled = invalidateHandled || super.onTouchEvent(rawEvent)
    pool.recycle()
    return invalidateHandled
  }

  /**
   * Scrolls the timeline while a range thumb is dragged out of the view and updates the tooltip.
   * Repeats itself as long as a thumb is dragged.
   */
  fun updateAutoScroll(lastUpdateTimeMillis: Long) {
    // Both handles and the tooltip are updated here; the method posts itself again as long as
    // something is dragged.
    val updateTimeMillis = System.currentTimeMillis()

    val draggedThump = currentDraggingThump
    if (draggedThump == DraggedThump.START || draggedThump == DraggedThump.END) {
      val scrollAmount = autoZoomScrollAmount
      val timeSinceLastUpdate = updateTimeMillis - lastUpdateTimeMillis
      if (autoZoomEnabled && timeSinceLastUpdate > 0 && scrollAmount != 0L) {
        // Scroll the timeline
        val accumulatedTimeOffset = (scrollAmount / (1000f / timeSinceLastUpdate)).roundToLong()

        if (draggedThump == DraggedThump.START) {
          startTimeInNanoseconds = startTimeInNanoseconds + accumulatedTimeOffset
        } else {
          endTimeInNanoseconds = endTimeInNanoseconds + accumulatedTimeOffset
        }

        // The view offset follows the scroll but stays within a band tied to the range: with a 10
        // px margin on a 600 px span at zoom 1 showing 10 s, it lies between start - 0.167 s and
        // end - 9.83 s.
        timeViewOffset = (timeViewOffset + accumulatedTimeOffset).coerceIn(
            startTimeInNanoseconds - (rubberBandOffset * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong(),
            endTimeInNanoseconds - ((spanWidth - rubberBandOffset) * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()
        )
      }
    }

    val tooltip = tooltipView

    // Time shown in the tooltip; -1 when nothing is dragged, which suppresses the plain time
    // label.
    val grabbedTime = when (currentDraggingThump) {
      DraggedThump.SCROLL -> startTimeInNanoseconds
      DraggedThump.START -> startTimeInNanoseconds
      DraggedThump.TIME -> currentTimeInNanoseconds
      DraggedThump.END -> endTimeInNanoseconds
      null -> -1L
    }

    val trimDuration = trimDurationInNanoseconds

    // Too short is strictly below the minimum, while the minimum and maximum count as reached
    // within 1 ns of the limit; all three are off without checkLimits or with a selected part.
    val tooShort = checkLimits && selectedVideo == null && trimDuration < trimSettings.minimumTrimDurationInNano
    val minReached = checkLimits && selectedVideo == null && trimDuration <= trimSettings.minimumTrimDurationInNano + 1
    val maxReached = checkLimits && selectedVideo == null && trimDuration >= trimSettings.maximumTrimDurationInNano - 1
    val startAtZero = startTimeInNanoseconds <= 0
    val endAtMax = endTimeInNanoseconds >= videoDurationInNanoseconds

    // A handle counts as blocked at the video edge or at a length limit; the time thumb and scroll
    // drag count only the video edges.
    limitReached = !hasDefaultValues &&
        when (currentDraggingThump) {
          DraggedThump.START -> startAtZero || minReached || maxReached
          DraggedThump.END -> endAtMax || minReached || maxReached
          null -> false
          else -> startAtZero || endAtMax
        }

    if (tooltip != null) {
      val density = uiDensity
      run {
        // The limit message is shown for the dragged handle unless it is pinned at the video edge
        // while the maximum is also reached.
        if (minReached || maxReached) {
          val thump = currentDraggingThump
          if (thump == DraggedThump.START && (!startAtZero || !maxReached) ||
              thump == DraggedThump.END && (!endAtMax || !maxReached)) {
            // Time limit reached message
            val textData = if (minReached) {
              if (showTimeInMinLabel) {
                context.getString(R.string.vesdk_trim_min_reached,
                    TimeUtils.formatTime(trimSettings.minimumTrimDurationInNano, TimeUnit.NANOSECONDS))
              } else {
                context.getString(R.string.vesdk_trim_min_reached)
              }
            } else {
              if (showTimeInMaxLabel) {
                context.getString(R.string.vesdk_trim_max_reached,
                    TimeUtils.formatTime(trimSettings.maximumTrimDurationInNano, TimeUnit.NANOSECONDS))
              } else {
                context.getString(R.string.vesdk_trim_max_reached)
              }
            }
            tooltip.setText(textData)
            tooltip.moveTo(timelineFromTime(grabbedTime), -5 * density)
            return@run
          }
        }

        // The too-short message is not shown while only the time thumb moves.
        if (tooShort && currentDraggingThump != DraggedThump.TIME) {
          // Trim is too small to be saved message
          tooltip.setText(context.getString(R.string.vesdk_trim_too_short))
          tooltip.moveTo(timelineFromTime(grabbedTime), -5 * density)
        } else if (grabbedTime >= 0) {
          tooltip.setText(formatDuration(grabbedTime))
          tooltip.moveTo(timelineFromTime(grabbedTime), -5 * density)
        }
      }
    }

    // Each repost passes this call's time, so the next call measures the time elapsed between
    // frames.
    if (currentDraggingThump != null) {
      post {
        updateAutoScroll(updateTimeMillis)
      }
    }
  }

  /**
   * Zooms the timeline to the current trim range, optionally animated.
   */
  fun updateZoom(animated: Boolean) {
    // Zoom is the video duration over the range length and offset is the range start, so the range
    // fills the span: a 10 s video with the range 2..6 s gets zoom 2.5, and 6 s maps to 600 * 2.5
    // * 4 / 10 + 20 = 620, the span's right edge.
    if (autoZoomEnabled) {
      animatorSet?.cancel()

      val timeRangeInNanoseconds = Math.max(endTimeInNanoseconds - startTimeInNanoseconds, 1L)
      val zoom = videoDurationInNanoseconds.toFloat() / timeRangeInNanoseconds
      val offset = startTimeInNanoseconds

      if (animated) {
        // Zoom and offset animate together over 500 ms after a 100 ms delay, the zoom through its
        // property name and the offset through an update listener.
        animatorSet = AnimatorSet().apply {
          playTogether(
              ObjectAnimator.ofFloat(this@TrimSlider, TIME_VIEW_ZOOM_PROPERTY,
                  timeViewZoom, zoom
              ).apply {
                interpolator = AccelerateDecelerateInterpolator()
              },
              ValueAnimator.ofObject(DoubleEvaluator(), timeViewOffset, offset).apply {
                addUpdateListener {
                  timeViewOffset = (it.animatedValue as Double).roundToLong()
                }
                interpolator = DecelerateInterpolator()
              }
          )
          duration = 500L
          startDelay = 100
          start()
        }
      } else {
        // Without animation both values jump at once, each setter invalidating the view.
        timeViewZoom = zoom
        timeViewOffset = offset
      }
    }
  }

  /**
   * Removes the cached thumbnails of video sources that are no longer part of the composition
   * and zooms to the current trim range.
   */
  fun refresh() {
    // With no part selected, cache entries whose source is no longer in the composition are
    // dropped before zooming.
    if (selectedVideo == null) {
      frameCacheLock.write {
        val leftoverCacheSources = ArrayList(frameCache.keys)

        videoComposition.videos.forEach {
          leftoverCacheSources.remove(it.videoSource)
        }

        leftoverCacheSources.forEach {
          frameCache.remove(it)
        }
      }
    }
    updateZoom(true)
  }

  /**
   * The video's format (duration, frame rate) became known: thumbnails taken before are dropped and
   * the timeline zooms to the trim range again, [animated] or at once.
   */
  fun updateSourceInfo(animated: Boolean) {
    // All cached thumbnails are dropped, so every visible frame is requested again on the next
    // draw.
    frameCacheLock.write {
      frameCache.clear()
    }
    updateZoom(animated)
    postInvalidate()
  }

  companion object {
    const val DEFAULT_TARGET_FRAME_IMAGE_ASPECT = 0.3409091f

    const val DEFAULT_TIME_LINE_OUTSIDE_ALPHA = 0.3f

    const val DEFAULT_TIME_LINE_THUMP_PADDING_DP = 4F

    const val DEFAULT_TIME_LINE_THUMB_WIDTH_DP = 4F

    const val DEFAULT_TIME_LINE_RANGE_CORNER_RADIUS_DP = 4F

    const val DEFAULT_TIME_LINE_RANGE_THUMB_WIDTH_DP = 24F

    const val DEFAULT_TIME_LINE_RANGE_BORDER_THICKNESS_DP = 4F

    const val DEFAULT_TIME_LINE_RANGE_THUMB_MARK_WIDTH_DP = 8F

    const val DEFAULT_TIME_LINE_RANGE_THUMB_MARK_HEIGHT_DP = 20F

    const val DEFAULT_TIME_LINE_RANGE_THUMB_MARK_THICKNESS_DP = 2F

    const val DEFAULT_TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_DP = 46F

    const val DEFAULT_ACCELERATION_OFFSET_DP = 23F

    /**
     * In milliseconds.
     */
    const val DEFAULT_LIMIT_REACHED_COLOR_ANIMATION_TIME: Long = 500

    // color
    @JvmField
    val TIME_LINE_THUMB_COLOR_ATTR = R.attr.imgly_thumb_handle_color

    @JvmField
    val TIME_LINE_RANGE_THUMB_HAS_DEFAULT_COLOR_ATTR = R.attr.imgly_thumb_handle_has_default_value

    @JvmField
    val TIME_LINE_RANGE_THUMB_LIMIT_REACHED_COLOR_ATTR = R.attr.imgly_time_line_range_limit_reached_color

    @JvmField
    val TIME_LINE_RANGE_THUMB_MARK_LIMIT_COLOR_ATTR = R.attr.imgly_thumb_handle_limit_reached_color

    @JvmField
    val TIME_LINE_RANGE_THUMB_COLOR_ATTR = R.attr.imgly_time_line_range_color

    /**
     * The grip marks resolve the same theme attribute as the time thumb.
     */
    @JvmField
    val TIME_LINE_RANGE_THUMB_MARK_COLOR_ATTR = R.attr.imgly_thumb_handle_color

    @JvmField
    val DURATION_TIME_BACKGROUND_COLOR_ATTR = R.attr.imgly_tooltip_background_color

    @JvmField
    val DURATION_TIME_TEXT_COLOR_ATTR = R.attr.imgly_text_on_image_color

    @JvmField
    val TIME_LINE_SELECTED_AREA_COLOR_ATTR = R.attr.imgly_time_line_selected_area_color
  }
}

/**
 * Must match the name of the timeViewZoom property for the ObjectAnimator in updateZoom.
 */
private const val TIME_VIEW_ZOOM_PROPERTY = "timeViewZoom"

/**
 * Rounds up to the next power of two.
 */
private fun Int.ceilPow2(): Int {
  // Powers of two and zero are returned as they are.
  if (this and (this - 1) == 0) {
    return this
  }
  // Subtracting one and copying the highest set bit into every lower bit, then adding one, gives
  // the next power of two: 20 becomes 19 (10011), spreads to 31 (11111), and ends as 32.
  var value = this - 1
  value = value or (value shr 1)
  value = value or (value shr 2)
  value = value or (value shr 4)
  value = value or (value shr 8)
  return (value or (value shr 16)) + 1
}
