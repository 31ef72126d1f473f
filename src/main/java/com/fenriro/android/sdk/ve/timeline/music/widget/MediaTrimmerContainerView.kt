/*
 * Wraps MediaTrimmerView with a position label, inflating its layout into itself and forwarding
 * calls to the inner trimmer. At construction, the inner view's range listener is set to a
 * TrimmerChangeHandler built around this container. Cursor listeners, pointer visibility and
 * player position pass straight through to the inner view.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.view_media_trimmer_container.view.*

import n7.layoutInflater

import us.calrivo.R

import v5.TrimmerChangeHandler

class MediaTrimmerContainerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    lateinit var onTrimmerChangeListener: MediaTrimmerView.TrimmerChangeListener
    private var trimPointersVisible: Boolean = false

    init {
        val trimmerChangeListener = TrimmerChangeHandler(this)
        // Inflation must come before the next line, because the synthetic mediaTrimmerView
        // reference resolves only once the child exists.
        context.layoutInflater.inflate(R.layout.view_media_trimmer_container, this, true)
        mediaTrimmerView.onTrimmerChangeListener = trimmerChangeListener
    }

    fun setPlayerPositionRatio(ratio: Float) {
        val view = mediaTrimmerView
        if (view != null) {
            view.setPlayerPosition(ratio)
        }
    }
    val playerPositionProgress: Float
        get() = mediaTrimmerView.playerPositionProgress

    fun setTrimmerPositionText(text: String?) {
        audioTrimmerPositionTextView.text = text
        // A null text hides the label with GONE, so it takes no layout space; any non-null text
        // shows it.
        audioTrimmerPositionTextView.visibility = if (text != null) VISIBLE else GONE
    }

    fun setTrimmerPositionCoordinates(position: Float) {
        audioTrimmerPositionTextView.y = position
    }

    fun setOnTrimmerCursorChangeListener(
        listener: MediaTrimmerView.TrimmerCursorChangeListener
    ) {
        mediaTrimmerView.onTrimmerCursorChangeListener = listener
    }

    /**
     * Falls back to DEFAULT_MODE when the synthetic lookup finds no trimmer child.
     */
    fun getMode(): Int {
        val view = mediaTrimmerView
        return if (view == null) DEFAULT_MODE else view.mode
    }

    fun setTrimPointersVisible(visible: Boolean) {
        mediaTrimmerView.trimPointersVisible = visible
    }

    val rangePositionsProgress: Range<Float>
        get() = mediaTrimmerView.rangePositionsProgress
}
