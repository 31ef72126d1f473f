/*
 * Draws the audio overlay as a horizontal wave form strip. The middle two thirds of the width
 * stand for the trimmed video, and dragging slides the audio's start offset under it, with
 * snapping and a tooltip showing the offset. The source is read from AudioOverlaySettings after
 * layout and on attach. setAudioSource records the source's duration and triggers waveFormUpdater,
 * which rebuilds the peaks in updateWaveForm and then posts a redraw. audioSourceLock guards the
 * source reference and wave form fields shared by these paths. onDraw places a line every 7 dp and
 * colours it by whether it lies outside the selection, has already played, or is still ahead.
 */
package ly.img.android.pesdk.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.AudioSourceRef
import ly.img.android.pesdk.utils.GeometryUtils
import ly.img.android.pesdk.utils.TimeUtils
import ly.img.android.pesdk.utils.TouchTracker
import app.pool.ResourceHolder
import recycler.setRecycler
import threading.ThreadQueue
import views.AbstractView

class AudioPlayWindowSliderView(context: Context, attrs: AttributeSet?) :
  AbstractView(context, attrs, 0, 0) {

  /**
   * Offset in milliseconds, snapped at touch-down, that each move's drag delta is applied to.
   */
  private var dragStartOffset = 0f

  private val audioOverlaySettings: AudioOverlaySettings by lazy {
    stateHandler.getStateModel(AudioOverlaySettings::class.java)
  }
  private val trimSettings: TrimSettings by lazy {
    stateHandler.getStateModel(TrimSettings::class.java)
  }
  private val videoState: VideoState by lazy {
    stateHandler.getStateModel(VideoState::class.java)
  }

  /**
   * Starts with one element so reads never hit an empty array before the first wave form is read.
   */
  private var waveForm = ShortArray(1)
  private val audioSourceLock = ReentrantLock()
  private val renderLock = ReentrantLock()
  private var audioSourceRef: AudioSourceRef? = null
  /**
   * Snap points in milliseconds: index 0 aligns the audio start with the video start, and index 1
   * is set at touch-down so the audio end meets the trim end.
   */
  private val snapBuffer = floatArrayOf(0f, 0f)
  private val waveFormUpdater = BottomActionListener("updateWaveForm" + System.identityHashCode(null), this)
  /**
   * 1 rather than 0 when there is no source.
   */
  private var audioDurationInNanoseconds: Long = 1
  /**
   * Loudest peak, which onDraw divides the line height by; it is 500 until the first read.
   */
  private var amplitudeScale = 500
  /**
   * Maps nanoseconds to a wave form index; after a read it is 1 / 10_000_000, so 34 ms gives index
   * 3.
   */
  private var nanosecondsToSampleFactor: Double = 1e-7

  private var tooltip: ArrowTooltip? = null

  private var leftHandle: Bitmap? = null
  private var rightHandle: Bitmap? = null

  private val bitmapPaint = Paint().apply { isFilterBitmap = true }
  private val linePaint = Paint().apply {
    color = COLOR_WHITE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = 3f * uiDensity
    isAntiAlias = true
  }

  init {
    ThreadQueue.runAfterLayout {
      setAudioSource(audioOverlaySettings.audioTrackAsset?.audioSource)
    }
    // Without this, onDraw is not called.
    setWillNotDraw(false)
  }

  /**
   * Puts audio time startInNanoseconds at the selection's left edge. Example: width 900 gives an
   * area of 600 with its left edge at 150; a 6 s trim gives 10 ms per pixel, and a 2 s start gives
   * 150 - 200 = -50.
   */
  private fun getStartOffsetInPixel() = (width - getAudioSelectionAreaSize()) / 2 -
      audioOverlaySettings.startInNanoseconds / getNanosecondsPerPixel()

  /**
   * At least 10 µs per pixel.
   */
  private fun getNanosecondsPerPixel() = max(
    trimSettings.lengthInNanoseconds / getAudioSelectionAreaSize(), 10000f
  )

  private fun getMillisecondsPerPixel() = getNanosecondsPerPixel() / 1_000_000

  private fun getAudioSelectionAreaSize() = width * (2f / 3f)

  private fun getStartInNanoseconds() = audioOverlaySettings.startInNanoseconds

  private fun setStartInNanoseconds(value: Long) {
    // Keeps the offset between minus the trim length and the audio duration, or 0 when no format
    // info is available.
    audioOverlaySettings.startInNanoseconds = value.coerceIn(
      -trimSettings.lengthInNanoseconds,
      audioOverlaySettings.audioTrackAsset?.audioSource?.fetchFormatInfo()?.durationInNanoseconds
        ?: 0L
    )
  }

  public override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    updateAudioSource()
  }

  fun updateAudioSource() {
    setAudioSource(audioOverlaySettings.audioTrackAsset?.audioSource)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
    // Holds the tracker and rects made for this event; it is recycled after super has handled the
    // raw event.
    val pool = ResourceHolder.obtain()
    val event = TouchTracker.obtain(rawEvent) setRecycler pool

    if (event.isLockGain) {
      videoState.startSeek(false, false)
      // Example: 90 s of audio under a 30 s trim gives a snap point at 60000 ms.
      snapBuffer[1] = ((audioDurationInNanoseconds - trimSettings.lengthInNanoseconds) / 1_000_000).toFloat()

      dragStartOffset = GeometryUtils.snapToPoints(
        (getStartInNanoseconds() / 1_000_000).toFloat(),
        snapBuffer,
        10f * uiDensity * getMillisecondsPerPixel(),
        true
      )
      // Anchored 28 dp above the selection's centre at its left edge, with empty text until the
      // first move.
      val startTime = ArrowTooltip.Builder.create(this, "")
      obtainRect(pool).apply {
        startTime.positionAt(left, centerY() - 28f * uiDensity)
      }
      tooltip = startTime
    } else if (event.isActionUp) {
      // On release, playback seeks back to the trim start and the tooltip is freed.
      videoState.seekTo(trimSettings.startInNanoseconds)
      videoState.stopSeeking()
      tooltip?.release()
      tooltip = null
    } else {
      val state = event.obtainTransformDifference() setRecycler pool

      // Subtracting xDiff means a drag to the right lowers the offset, so the wave form follows
      // the finger.
      val value = GeometryUtils.snapToPoints(
        dragStartOffset - state.xDiff * getMillisecondsPerPixel(),
        snapBuffer,
        10f * uiDensity * getMillisecondsPerPixel(),
        true,
        null
      )

      setStartInNanoseconds((value * 1_000_000).roundToLong())
      tooltip?.let { startTime ->
        val startInNanoseconds = getStartInNanoseconds()

        // Example: -75 s gives 75 s, so 1 minute and 15 seconds, and the text gets a "- " prefix.
        val seconds = TimeUtils.convert(startInNanoseconds, TimeUnit.NANOSECONDS, TimeUnit.SECONDS).absoluteValue
        val minutes = seconds / 60
        val remainingSeconds = (seconds - minutes * 60).absoluteValue

        val text = "${if (startInNanoseconds < 0) "- " else ""}${resources.getString(R.string.imgly_audio_offset_minutes_seconds, minutes, remainingSeconds)}"
        // Re-anchors at the same thumb point after the text changes.
        val x = startTime.thumbX
        val y = startTime.thumbY
        startTime.setText(text)
        startTime.positionAt(x, y)
      }
    }

    val result = super.onTouchEvent(rawEvent)
    pool.recycle()
    return result
  }

  public override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // No pool is passed, so the rect is recycled by hand at the end.
    val rect = obtainRect(null)

    getAudioSource()?.let {
      if (getNanosecondsPerPixel() > 0) {
        val width = width

        val waveForm = waveForm
        val centerY = rect.centerY()
        // Scaled so the loudest peak reaches half the rect's height above and below the centre.
        val maxAmplitude = rect.height() / 2 / amplitudeScale

        val nanosecondsPerPixel = getNanosecondsPerPixel()

        // Audio time under the playhead; lines to the left of its x use the played colour.
        val startInNanoseconds = videoState.presentationTime + getStartInNanoseconds()
        val startXPos = getStartOffsetInPixel() + startInNanoseconds / nanosecondsPerPixel
        // Distance between two wave form lines, in nanoseconds
        val charSpace = (nanosecondsPerPixel * 7f * uiDensity).toLong()
        if (charSpace > 0) {
          // The visible x range, from 0 to the width, converted to audio time below.
          val start = 0f - getStartOffsetInPixel()
          val stop = width - getStartOffsetInPixel()
          val startTime =
            (start * nanosecondsPerPixel).roundToLong()
          val stopTime =
            (stop * nanosecondsPerPixel).roundToLong()

          var x: Float
          // Snaps the first line to a multiple of charSpace, so the lines stay fixed to audio time
          // while scrolling.
          var time: Long = startTime - startTime % charSpace
          while (time < stopTime) {
            x = time.toFloat() / nanosecondsPerPixel + getStartOffsetInPixel()

            linePaint.color =
              if (x < rect.left || x > rect.right) COLOR_DIMMED
              else if (x < startXPos) COLOR_PLAYED else COLOR_WHITE

            // An index outside the wave form, such as a negative time or one past the end, draws a
            // minimal line of amplitude 1.
            val sample = waveForm.getOrNull(((time * nanosecondsToSampleFactor).roundToInt()))
              ?: 1.toShort()
            val waveFormPeek = sample * maxAmplitude

            canvas.drawLine(x, centerY - waveFormPeek, x, centerY + waveFormPeek, linePaint)
            time += charSpace
          }
        }
      }
    }

    // Handles are drawn over the wave form at the selection's edges, centred vertically.
    leftHandle?.let { handle ->
      canvas.drawBitmap(
        handle,
        rect.left,
        (height - handle.height) / 2f,
        bitmapPaint
      )
    }
    rightHandle?.let { handle ->
      canvas.drawBitmap(
        handle,
        rect.right - handle.width.toFloat(),
        (height - handle.height) / 2f,
        bitmapPaint
      )
    }
    rect.recycle()
  }

  fun setAudioSource(value: AudioSource?) {
    audioSourceLock.withLock {
      val oldAudioSource = audioSourceRef?.audioSource
      // The same source again does nothing, so the wave form is not read twice.
      if (oldAudioSource != value) {
        val audioFormatInfo = (value?.fetchFormatInfo())
        if (audioFormatInfo != null) {
          audioSourceRef = AudioSourceRef(value, false)
          audioDurationInNanoseconds = audioFormatInfo.durationInNanoseconds
        } else {
          audioSourceRef = null
          audioDurationInNanoseconds = 1
        }
        waveFormUpdater()
      }
    }
  }

  fun getAudioSource(): AudioSource? {
    return audioSourceRef?.audioSource
  }

  /**
   * The selection area, 46 dp high, centred in the view.
   */
  fun obtainRect(pool: ResourceHolder?): MultiRect {
    val audioSelectionAreaSize = getAudioSelectionAreaSize()
    val rect = MultiRect.obtainIn(pool, 0f, 0f, audioSelectionAreaSize, 46 * uiDensity)
    rect.offsetTo(
      (width - rect.width()) / 2f,
      (height - rect.height()) / 2f
    )
    return rect
  }

  /**
   * Reads the wave form of the current audio source: one peak per 10 ms, scaled so that the loudest
   * peak fills the line height. Runs off the UI thread, through [waveFormUpdater]; a source changed
   * meanwhile is left to the run that its change queued.
   */
  fun updateWaveForm() {
    val sourceRef = audioSourceLock.withLock { audioSourceRef } ?: return
    val blockDurationInNano = 10_000_000L
    val peaks = sourceRef.readPeaks(blockDurationInNano)
    audioSourceLock.withLock {
      if (audioSourceRef !== sourceRef) return
      // Starting at 1 keeps the divisor in onDraw above zero when every peak is zero.
      var loudest = 1
      for (peak in peaks) loudest = max(loudest, peak.toInt())
      waveForm = if (peaks.isNotEmpty()) peaks else ShortArray(1)
      amplitudeScale = loudest
      nanosecondsToSampleFactor = 1.0 / blockDurationInNano
    }
    // postInvalidate rather than invalidate, because this runs off the UI thread.
    postInvalidate()
  }

  companion object {
    private val COLOR_WHITE = 0xFFFFFFFF.toInt()
    private val COLOR_PLAYED = 0xFF2677FD.toInt()
    private val COLOR_DIMMED = 0xFF606060.toInt()
  }
}
