/*
 * A recording toggle that inflates its own layout and reports each start or stop to the Callback.
 * A click flips recording and disables the clicked view. Starting shows the provider's timer view,
 * hides the icon and starts the provider; stopping sets the record icon and pauses the provider.
 * Only resetState, run by the provider's finish listener, enables the button again, hides the
 * timer and shows the icon.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import n7.layoutInflater
import n7.onRecordingClick
import q5.VoiceRecordingStyleables
import us.calrivo.R
import x6.TimerAnimationProvider

@SuppressLint("CustomViewStyleable")
class VoiceRecordingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    interface Callback {
        fun onRecordingStart()
        fun onRecordingStop()
    }

    private val idleIconResId: Int
    private val pauseIconResId: Int
    private val backgroundResId: Int
    private val recordIconResId: Int

    private var timerView: View? = null

    var callback: Callback? = null
    private var timerAnimationProvider: TimerAnimationProvider? = null

    /**
     * One lambda, made once and handed to every provider set later, so each provider's finish
     * resets this same button.
     */
    private val animationListener: () -> Unit = { resetState(this) }

    var recording: Boolean = false

    init {
        context.layoutInflater().inflate(R.layout.view_voice_recording_button, /* root = */ this)

        val a = context.obtainStyledAttributes(attrs, VoiceRecordingStyleables.voiceRecordingButton)

        idleIconResId =
            a.getResourceId(2, R.drawable.ic_default)
        backgroundResId =
            a.getResourceId(0, R.drawable.ic_default)
        pauseIconResId =
            a.getResourceId(3, R.drawable.ic_pause)
        recordIconResId =
            a.getResourceId(1, R.drawable.ic_default)
        val width = a.getDimensionPixelSize(5, ViewGroup.LayoutParams.WRAP_CONTENT)
        val height = a.getDimensionPixelSize(4, ViewGroup.LayoutParams.WRAP_CONTENT)

        a.recycle()

        setBackgroundResource(backgroundResId)
        findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).setImageResource(idleIconResId)

        ViewGroup.LayoutParams(width, height)

        // The callback sees the state before the toggle: a click while not recording reports
        // start, and a click while recording reports stop.
        onRecordingClick {
            if (!it.isEnabled) return@onRecordingClick
            if (recording) {
                callback?.onRecordingStop()
            } else {
                callback?.onRecordingStart()
            }

            recording = !recording
            // While the view stays disabled, the early return above drops any further clicks, so
            // no second start or stop is reported.
            it.isEnabled = false

            if (recording) {
                timerView?.visibility = VISIBLE
                findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).visibility = INVISIBLE
                timerAnimationProvider?.start()
            } else {
                // The record icon is set but stays invisible until resetState shows it again.
                findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).setImageResource(
                    recordIconResId
                )
                timerAnimationProvider?.pause()
            }
        }
    }

    /**
     * The finish listener is registered only through this method, so a provider should be set
     * before the first click; otherwise nothing shown re-enables the button.
     */
    fun setTimerAnimationProvider(provider: TimerAnimationProvider?) {
        timerAnimationProvider = provider
        // Each call replaces the earlier timer view; a null provider leaves none.
        timerView?.let { removeView(it) }
        timerView = timerAnimationProvider?.createView(context)
        timerAnimationProvider?.setOnFinishListener(animationListener)
        timerView?.let { addView(it) }
    }

    companion object {
        /**
         * Restores the idle look after a timer run: enables the button, hides the timer view and
         * shows the icon again.
         */
        fun resetState(button: VoiceRecordingButton) {
            with(button) {
                isEnabled = true
                timerView?.visibility = INVISIBLE
                findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).visibility = VISIBLE
            }
        }
    }
}
