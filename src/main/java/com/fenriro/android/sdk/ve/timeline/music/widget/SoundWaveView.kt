package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ca.StyleableAttrs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.children
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlin.math.roundToInt
import us.calrivo.R
import y6.WaveformProvider

/**
 * Displays audio waveform samples as a list of colored blocks
 */
class SoundWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), CoroutineScope {

    private var waveformData: WaveformProvider? = null

    /**
     * The mode for displaying waveform:
     * * [DISPLAY_MODE_AUTO] - blocks fill the width of the view
     * * [DISPLAY_MODE_MANUAL] - the view width is derived from the duration
     */
    private var displayMode: Int

    /**
     * Time represented by one sound wave block
     */
    private var blockDurationMs: Float

    /**
     * Width of each block
     */
    var blockWidth: Float
        private set

    /**
     * Color of each block
     */
    private var blockColor: Int
    private val blockPaint: Paint

    /**
     * Start time of the asset the current waveform is taken from
     */
    private var startTime: Long = 0L
    private var durationMs: Long = 0L
    private var endTime: Long = 0L


    // Waveform data
    private var samples: List<Float> = emptyList()

    /**
     * Spacing between blocks.
     */
    private var blockSpacing = 2

    private var typeface: Typeface? = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    private val textBounds = Rect()

    // Description properties

    private var descriptionTextColor: Int
    private var descriptionText: String = ""
    private var descriptionTextSize: Int
    private var descriptionTextVisibility: Int

    // Spacing between top border and description text
    private val descriptionTopOffset: Float

    // Padding at the start of the description text
    private val descriptionPaddingStart: Float

    // The gap between text and waveform blocks
    private val textToBlocksGap: Float

    private val descriptionPaint: TextPaint
    private val redrawRunnable = Runnable { updateBlocks(this) }

    /**
     * Parent of every waveform load; its children are cancelled before each new load starts.
     */
    private val job = Job()

    init {
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.soundWaveView)
        displayMode = attributes.getInteger(10, DEFAULT_DISPLAY_MODE)
        blockDurationMs = attributes.getFloat(1, DEFAULT_BLOCK_DURATION_MS)

        blockWidth = attributes.getDimensionPixelSize(
            2,
            context.resources.getDimensionPixelSize(R.dimen.sound_wave_block_width)
        ).toFloat()

        blockColor = attributes.getColor(0, ContextCompat.getColor(context, R.color.white_a50))

        descriptionTextColor =
            attributes.getColor(5, ContextCompat.getColor(context, R.color.blackSecondary))
        descriptionTextSize = attributes.getDimensionPixelSize(
            7,
            context.resources.getDimensionPixelSize(R.dimen.sound_wave_description_text_size)
        )
        descriptionTextVisibility =
            attributes.getInt(8, View.VISIBLE)
        // Only a positive resource id is looked up. If the font cannot be found, the typeface is
        // left null and the paint uses its default.
        attributes.getResourceId(6, -1).takeIf { it > 0 }
            ?.let { fontResId ->
                typeface = try {
                    ResourcesCompat.getFont(context, fontResId)
                } catch (e: Resources.NotFoundException) {
                    Log.w("Context", "Cannot get font resource", e)
                    null
                }
            }
        descriptionTopOffset = attributes.getDimension(9, 0f)
        descriptionPaddingStart = attributes.getDimension(4, 0f)
        textToBlocksGap = attributes.getDimension(3, 0f)
        attributes.recycle()

        blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = blockColor
            style = Paint.Style.FILL
        }

        descriptionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = descriptionTextSize.toFloat()
            style = Paint.Style.FILL
            color = descriptionTextColor
            typeface = this@SoundWaveView.typeface
            textAlign = Paint.Align.LEFT
        }
    }

    /**
     * Sets [waveform] sample data to display.
     * @param startTime start time of an asset;
     * @param durationMs duration of an asset;
     * @param endTime end time of an asset.
     */
    fun setWaveformData(waveform: WaveformProvider, startTime: Long, durationMs: Long, endTime: Long) {
        this.waveformData = waveform
        this.startTime = startTime
        this.durationMs = durationMs
        this.endTime = endTime
        scheduleRedraw()
    }

    fun scheduleRedraw() {
        // Duration, block size and mode set the width in manual mode, so the view is measured again.
        requestLayout()
        // Removing a pending run first turns several setter calls in one frame into a single
        // reload.
        removeCallbacks(redrawRunnable)
        post(redrawRunnable)
    }

    override val coroutineContext: CoroutineContext
        get() = job

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope job's children stops pending waveform loads once the view leaves the
        // window; the job itself stays active, so a reattached view can load again.
        job.cancelChildren()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (descriptionTextVisibility == VISIBLE) {
            descriptionPaint.run {
                // textBounds is filled here and only here, so it keeps the size of the last drawn
                // text; with the description hidden it keeps its old value, and stays empty if the
                // text was never drawn.
                getTextBounds(descriptionText, 0, descriptionText.length, textBounds)

                // Only the first 80% of the view width is offered to the text; breakText returns
                // how many leading characters fit, so longer descriptions are cut rather than
                // wrapped.
                val maxTextWidth = width * 0.8f
                val adjustedText = breakText(
                    descriptionText,
                    true,
                    maxTextWidth,
                    null
                )

                canvas.drawText(
                    descriptionText.substring(0, adjustedText),
                    descriptionPaddingStart,
                    descriptionTopOffset + textBounds.height(),
                    descriptionPaint
                )
            }
        }

        if (samples.isEmpty()) return

        // A zero text height means no description has been measured, so blocks start at the top
        // padding; otherwise they start below the text plus the gap.
        val blocksTopMargin =
            if (textBounds.height() == 0) 0f
            else (descriptionTopOffset + textBounds.height() + textToBlocksGap)

        // How much height actual blocks occupy
        val availableBlocksHeight = height - paddingBottom - paddingTop - blocksTopMargin
        val bottomY = height - paddingBottom.toFloat()
        samples
            .forEachIndexed { index, amplitude ->
                // Amplitude relative to Short.MAX_VALUE, raised threefold and capped at the available height
                val blockHeight = min(
                    amplitude * 3f / Short.MAX_VALUE * availableBlocksHeight,
                    availableBlocksHeight
                )
                // Blocks are laid out by index from the start padding, so the sample count must
                // match the width used when the samples were loaded or they overrun or leave a
                // gap.
                val blockX = (paddingStart + index * blockWidth)

                canvas.drawRect(
                    blockX,
                    bottomY - blockHeight,
                    blockWidth - blockSpacing + blockX,
                    bottomY,
                    blockPaint
                )
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenWidth = MeasureSpec.getSize(widthMeasureSpec)

        val measuredWidth = when (displayMode) {
            // Width grows linearly with duration. Example: 10000 ms at 0.1 ms per block and 4 px
            // blocks gives 400000 px before padding.
            DISPLAY_MODE_MANUAL -> (durationMs * blockWidth / blockDurationMs)
                .roundToInt()

            DISPLAY_MODE_AUTO -> screenWidth

            else -> MeasureSpec.getSize(widthMeasureSpec)
        }

        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Padding is added around the content width, so it is not taken out of the space the
        // blocks use.
        setMeasuredDimension(
            paddingStart + measuredWidth + paddingEnd,
            measuredHeight
        )
    }

    /**
     * Sets the color of sound wave blocks
     * @param color color that will be used to draw sound wave blocks
     */
    fun setBlockColor(color: Int) {
        blockColor = color
        blockPaint.color = color
        invalidate()
    }

    /**
     * Sets the color of sound wave blocks
     * @param colorRes color resource that will be used to draw sound wave blocks
     */
    fun setBlockColorRes(colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        blockColor = color
        blockPaint.color = color
        invalidate()
    }

    /**
     * Sets the amount of time one sound wave block represents
     * @param durationMs amount of time that one sound wave block represents (in milliseconds)
     */
    fun setBlockDurationMs(durationMs: Float) {
        this.blockDurationMs = durationMs
        scheduleRedraw()
    }

    /**
     * Sets the size of one sound wave block
     * @param widthRes size resource of one sound wave block
     */
    fun setBlockWidthRes(@DimenRes widthRes: Int) {
        this.blockWidth = context.resources.getDimension(widthRes)
        scheduleRedraw()
    }

    /**
     * Sets the desired text to be drawn above the sound wave blocks
     * @param description desired text to be drawn
     */
    fun setDescriptionText(description: String) {
        this.descriptionText = description
        invalidate()
    }

    /**
     * Sets the desired color of text drawn above the sound wave blocks
     * @param colorRes color resource of desired text drawn above the sound wave blocks
     */
    fun setDescriptionTextColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        this.descriptionTextColor = color
        descriptionPaint.color = color
        invalidate()
    }

    /**
     * Sets the desired font of text drawn above the sound wave blocks
     * @param fontRes font resource of desired text drawn above the sound wave blocks
     */
    fun setDescriptionTextFont(@FontRes fontRes: Int) {
        typeface = try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Resources.NotFoundException) {
            Log.w("Context", "Cannot get font resource", e)
            null
        }
        descriptionPaint.typeface = typeface
        invalidate()
    }

    /**
     * Sets the desired size of text drawn above the sound wave blocks
     * @param sizeRes size resource of desired text drawn above the sound wave blocks
     */
    fun setDescriptionTextSize(@DimenRes sizeRes: Int) {
        descriptionTextSize = context.resources.getDimensionPixelSize(sizeRes)
        descriptionPaint.textSize = descriptionTextSize.toFloat()
        invalidate()
    }

    /**
     * Sets the desired visibility of text drawn above the sound wave blocks
     * @param visibility desired visibility of text drawn above the sound wave blocks
     */
    fun setDescriptionTextVisibility(visibility: Int) {
        descriptionTextVisibility = visibility
        invalidate()
    }

    /**
     * Sets the desired mode to display sound blocks
     * @param mode desired mode to display sound waves. Can be [DISPLAY_MODE_AUTO] or [DISPLAY_MODE_MANUAL]
     */
    fun setDisplayMode(mode: Int) {
        this.displayMode = mode
        scheduleRedraw()
    }

    companion object {
        /**
         * Block count in total width
         */
        const val DISPLAY_MODE_AUTO = 0

        /**
         * Fixed block count in width according to [SoundWaveView.blockDurationMs]
         */
        const val DISPLAY_MODE_MANUAL = 1
        private const val DEFAULT_DISPLAY_MODE = DISPLAY_MODE_AUTO

        /**
         * Default duration of one block in milliseconds, used when
         * [SoundWaveView.displayMode] equals [DISPLAY_MODE_MANUAL]
         */
        private const val DEFAULT_BLOCK_DURATION_MS = 1f / 10f

        /**
         * Runs from a posted runnable, after layout, so measuredWidth holds the real width that
         * auto mode needs. Without waveform data it does nothing.
         */
        private fun updateBlocks(soundWaveView: SoundWaveView) {
            (soundWaveView.waveformData ?: return).apply {
                val samplesCount =
                    if (soundWaveView.displayMode == DISPLAY_MODE_AUTO) {
                        // Calculate a wave block count as a full width of SoundWaveView according to the width of one block
                        (soundWaveView.measuredWidth - soundWaveView.paddingStart - soundWaveView.paddingEnd) / soundWaveView.blockWidth
                    } else {
                        // Calculate a wave block count according to [SoundWaveView.blockDurationMs]
                        soundWaveView.durationMs / soundWaveView.blockDurationMs
                    }

                // Before loading new data from [waveformData] need stop all jobs which already exist
                soundWaveView.job.children.forEach { it.cancel() }

                soundWaveView.launch {
                    // The result is applied with postInvalidate so the redraw is queued on the UI
                    // thread even when this coroutine resumes off it.
                    soundWaveView.samples = loadWaveformBlocks(samplesCount)
                    soundWaveView.postInvalidate()
                }
            }
        }
    }
}
