/*
 * A bar of close, reset and done controls inflated into this layout, each forwarding its click to
 * one Callback method: close calls cancel, done calls onDone and reset calls reset. A styled
 * attribute picks the chain style that places the three controls. The done and reset controls can
 * be hidden from outside without changing the layout.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.veui.ui.ChainStyle
import ka.applyChainStyle
import n7.layoutInflater
import n7.onRecordingClick
import q5.VoiceRecordingStyleables
import us.calrivo.R

class VoiceRecordingControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    interface Callback {
        /**
         * User chose to finish the voice recording session
         */
        fun onDone()

        /**
         * User chose to cancel the voice recording session
         */
        fun cancel()

        /**
         * User chose to reset the voice recording session
         */
        fun reset()
    }

    var callback: Callback? = null

    init {
        context.layoutInflater().inflate(R.layout.view_voice_recording_controller, /* root = */ this)

        val a = context.obtainStyledAttributes(attrs, VoiceRecordingStyleables.voiceRecordingController)

        // The chain style comes from attribute index 0, falling back to SPREAD; the close and done
        // ids are passed as the two ends, and all three ids go in close, reset, done order.
        applyChainStyle(
            this,
            ChainStyle.fromId(
                a.getInt(
                    0,
                    ChainStyle.SPREAD.id
                )
            ),
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).id,
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).id,
            intArrayOf(
                findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).id,
                findViewById<TextView>(R.id.voiceRecordingControllerResetButton).id,
                findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).id,
            )
        )

        a.recycle()

        // A null callback makes each of these clicks a no-op.
        findViewById<View>(R.id.voiceRecordingControllerCloseButton).onRecordingClick {
            callback?.cancel()
        }

        findViewById<View>(R.id.voiceRecordingControllerDoneButton).onRecordingClick {
            callback?.onDone()
        }

        findViewById<TextView>(R.id.voiceRecordingControllerResetButton).onRecordingClick {
            callback?.reset()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the chained controls keep their
     * positions.
     */
    fun setDoneButtonVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }

    fun setResetButtonVisible(isVisible: Boolean) {
        findViewById<TextView>(R.id.voiceRecordingControllerResetButton).visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }
}
