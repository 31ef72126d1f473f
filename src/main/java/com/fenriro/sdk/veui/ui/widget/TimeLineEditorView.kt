/*
 * Inflates a timeline made of a seek bar, a ThumbnailsView and a TimelineEffectsView, styles all
 * three from XML attributes and gives them equal horizontal padding. Thumbnail calls go to the
 * ThumbnailsView. duration sets the seek bar range to the measured width in pixels, and
 * progressPosition converts positions to progress through pixelsPerTick. The effects history is
 * kept in historyHolder, and each replacement is pushed to the effects view.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.n_2
import androidx.core.content.ContextCompat
import com.fenriro.sdk.ve.thumbs.b_2
import effects.TimelineEffect
import extensions.layoutInflater
import java.util.Stack
import timeline.TimelineSeekBarListener
import us.calrivo.R

class TimeLineEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * Reads measuredWidth at the time of the call, so before the first measure both max and
     * pixelsPerTick become 0. Example: width 1000 and duration 20000 give max 1000 and
     * pixelsPerTick 0.05. A zero duration yields 0 instead of dividing by zero.
     */
    var duration: Int = 0
        set(value) {
            findViewById<AppCompatSeekBar>(R.id.timelineSeekBar).max = measuredWidth
            field = value
            pixelsPerTick = if (value == 0) 0.0 else measuredWidth.toDouble() / value
        }
    var pixelsPerTick: Double = 0.0
    var historyHolder = n_2(11)
    /**
     * Reads and writes historyHolder.B through an unchecked cast; setting it also passes
     * historyHolder.A() to the effects view.
     */
    @Suppress("UNCHECKED_CAST")
    var effectsHistory: Stack<ArrayList<TimelineEffect>>
        get() = historyHolder.B as Stack<ArrayList<TimelineEffect>>
        set(value) {
            historyHolder.B = value
            findViewById<TimelineEffectsView>(R.id.timelineEffectsView).setEffectsList(historyHolder.A())
        }
    /**
     * With pixelsPerTick 0.05, position 5000 sets progress 250; fractions are truncated by toInt.
     */
    var progressPosition: Int = 0
        set(value) {
            field = value
            val progress = (value * pixelsPerTick).toInt()
            findViewById<AppCompatSeekBar>(R.id.timelineSeekBar).progress = progress
        }

    /**
     * Registered on the seek bar in init.
     */
    val seekBarListener = TimelineSeekBarListener(this)

    var onProgressChangedCallback: (Int) -> Unit = {}
    var onUserStopTrackingTimelineCallback: () -> Unit = {}

    init {
        context.layoutInflater.inflate(R.layout.view_timeline_editor, this)
        clipChildren = false
        // Attribute indexes: 0 corner radius, 1 effects alpha, 2 effects height, 3 and 4 thumb
        // height and width, 5 thumbnails height, 6 and 7 thumb drawable and color. Each has a
        // fallback, and the TypedArray is recycled afterwards.
        context.obtainStyledAttributes(attrs, R.styleable.TimeLineEditorView).apply {
            val thumbDrawableRes = getResourceId(6, R.drawable.ic_editor_thumb)
            val thumbDrawableColor = getResourceId(7, android.R.color.white)

            val timeLineHeight = getDimensionPixelSize(
                5,
                context.resources.getDimensionPixelSize(R.dimen.timeline_overlay_height)
            )
            findViewById<ThumbnailsView>(R.id.timelineThumbNailsView).layoutParams =
                findViewById<ThumbnailsView>(R.id.timelineThumbNailsView).layoutParams.apply {
                    height = timeLineHeight
                }

            findViewById<TimelineEffectsView>(R.id.timelineEffectsView).alpha = getFloat(1, 1f)

            val timeLineEffectsHeight = getDimensionPixelSize(
                2,
                context.resources.getDimensionPixelSize(R.dimen.timeline_overlay_height)
            )
            findViewById<TimelineEffectsView>(R.id.timelineEffectsView).layoutParams =
                findViewById<TimelineEffectsView>(R.id.timelineEffectsView).layoutParams.apply {
                    height = timeLineEffectsHeight
                }

            val radius = getDimension(0, 0f)
            findViewById<ThumbnailsView>(R.id.timelineThumbNailsView).cornerRadius = radius
            findViewById<TimelineEffectsView>(R.id.timelineEffectsView).cornerRadius = radius

            val thumbDrawableWidth = getDimensionPixelSize(
                4,
                context.resources.getDimensionPixelSize(R.dimen.timeline_editor_thumb_width)
            )
            val thumbDrawableHeight = getDimensionPixelSize(
                3,
                context.resources.getDimensionPixelSize(R.dimen.timeline_editor_thumb_height)
            )
            // The thumb resource must be a GradientDrawable, or this cast throws; it is then sized
            // and tinted from the attributes.
            findViewById<AppCompatSeekBar>(R.id.timelineSeekBar).thumb =
                (ContextCompat.getDrawable(context, thumbDrawableRes) as GradientDrawable).apply {
                    setSize(thumbDrawableWidth, thumbDrawableHeight)
                    setColor(ColorStateList.valueOf(ContextCompat.getColor(context, thumbDrawableColor)))
                }
            findViewById<AppCompatSeekBar>(R.id.timelineSeekBar).setOnSeekBarChangeListener(seekBarListener)

            // Half the thumb width on both sides keeps the thumb inside the timeline
            val paddingStart = thumbDrawableWidth / 2
            // Equal padding aligns the three children's content. ThumbnailsView divides the width
            // inside its padding among the thumbs, so they span the same range as the seek bar
            // track.
            listOf(
                findViewById<AppCompatSeekBar>(R.id.timelineSeekBar),
                findViewById<ThumbnailsView>(R.id.timelineThumbNailsView),
                findViewById<TimelineEffectsView>(R.id.timelineEffectsView)
            ).forEach {
                it.setPadding(paddingStart, it.paddingTop, paddingStart, it.paddingBottom)
            }
        }.recycle()
    }

    /**
     * Forwards to the ThumbnailsView, which defers the work until it is laid out.
     */
    fun setIndexedThumbBitmap(indexedImage: IndexedValue<Bitmap?>) {
        findViewById<ThumbnailsView>(R.id.timelineThumbNailsView).setIndexedThumbBitmap(indexedImage)
    }

    fun setThumbsMeta(meta: b_2.a_2) {
        findViewById<ThumbnailsView>(R.id.timelineThumbNailsView).setThumbsMeta(meta)
    }

    fun setTimelineClickable(clickable: Boolean) {
        // A disabled seek bar ignores user input.
        findViewById<AppCompatSeekBar>(R.id.timelineSeekBar).isEnabled = clickable
    }
}
