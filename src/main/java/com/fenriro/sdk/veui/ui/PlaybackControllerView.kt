/*
 * Inflates a row of cancel, play and done buttons, chains the three with a style taken from a
 * styled attribute, and forwards their clicks to an optional Callback. The visibility setters make
 * buttons INVISIBLE rather than GONE.
 */
package com.fenriro.sdk.veui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import constraints.applyChainStyle
import extensions.layoutInflater
import extensions.setClickListener
import kotlinx.android.synthetic.main.view_playback_controller.view.*
import styleable.StyleableAttrs
import us.calrivo.R

@SuppressLint("CustomViewStyleable")
internal class PlaybackControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    interface Callback {
        fun cancel()
        fun onDone()
        fun onPlay()
    }

    /**
     * While null, clicks are silently dropped; set it after construction to receive them.
     */
    var callback: Callback? = null

    init {
        context.layoutInflater.inflate(R.layout.view_playback_controller, this)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.playbackControllerAttrs)

        // Reads attribute index 0 and defaults to SPREAD; any value other than 0, 1 or 2 makes
        // findById throw during construction.
        applyChainStyle(
            ChainStyle.findById(
                // index of the chain style attribute
                typedArray.getInt(
                    0,
                    ChainStyle.SPREAD.id
                )
            ),
            playbackControllerCancelButton.id,
            playbackControllerDoneButton.id,
            intArrayOf(
                playbackControllerCancelButton.id,
                playbackControllerPlayButton.id,
                playbackControllerDoneButton.id
            )
        )

        // The attribute is read before recycling, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle()

        playbackControllerPlayButton.isActivated = false

        playbackControllerPlayButton.setClickListener {
            callback?.onPlay()
        }
        playbackControllerCancelButton.setClickListener {
            callback?.cancel()
        }
        playbackControllerDoneButton.setClickListener {
            callback?.onDone()
        }
    }

    fun setCancelDoneVisible(isVisible: Boolean) {
        // isInvisible keeps each button's space, so the chained layout does not shift when the
        // buttons are hidden.
        playbackControllerCancelButton.isInvisible = !isVisible
        playbackControllerDoneButton.isInvisible = !isVisible
    }

    fun setPlayButtonVisible(isVisible: Boolean) {
        playbackControllerPlayButton.isInvisible = !isVisible
    }
}
