/*
 * Holds a question field used for the AUTHOR role and an answer field used for the WATCHER role,
 * and styles the view from appearance parameters. The params setter fills the question field,
 * reports readiness to the listener and applies any appearance. The getter returns the question
 * text along with the last applied appearance. A length-limiting watcher is added on attach and
 * removed on detach. setAppearanceParams animates a color change by shrinking the view's scale and
 * then restoring it.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import animation.startTogether
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.ui.interaction.Background
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import extensions.clearError
import extensions.restoreHint
import listeners.OnInteractionReadyListener
import us.calrivo.R
import viewanimation.animatePivotScale
import widgets.InteractionView
import widgets.LimitedTextWatcher

class QuestionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), InteractionView {

    /**
     * The watcher binds to whichever field editableView returns on first access. Changing userRole
     * later does not rebind it.
     */
    private val limitedTextWatcher by lazy {
        LimitedTextWatcher(
            editableView = editableView,
            maxSymbolsCount = context.resources.getInteger(R.integer.interaction_input_title_max_len)
        )
    }

    private var readyListener: OnInteractionReadyListener? = null
    private var appearanceParams: InteractionOnVideoAppearanceParams? = null

    /**
     * Resolved from userRole on every access, so attach and detach must see the same role for the
     * listener removal to reach the field it was added to.
     */
    private val editableView: EditText
        get() = when (userRole) {
            InteractionRole.AUTHOR -> findViewById(R.id.questionEditView)
            InteractionRole.WATCHER -> findViewById(R.id.answerEditView)
        }

    override var userRole: InteractionRole = InteractionRole.AUTHOR

    private fun setupViewWithParams(questionParams: InteractionParams.Question) {
        findViewById<EditText>(R.id.questionEditView).setText(questionParams.question)
        // Readiness follows only the question text: empty gives false and any text gives true.
        readyListener?.setReady(questionParams.question.isNotEmpty())
        // A null appearance leaves the current colors and the stored appearanceParams unchanged.
        questionParams.appearance?.let(::applyAppearance)
    }

    override fun clearErrors() {
        editableView.clearError()
    }

    override fun validate(onSuccess: () -> Unit, onError: (message: String) -> Unit) {
        val question = editableView.text
        // For WATCHER this checks the answer field, not the question.
        if (question.isNullOrEmpty()) {
            onError(context.getString(R.string.interaction_err_no_question))
        } else {
            onSuccess()
        }
    }

    override fun restoreHints() {
        editableView.restoreHint()
    }

    fun applyAppearance(params: InteractionOnVideoAppearanceParams) {
        // Update colors
        val (bgStartColor, bgEndColor) = when (val background = params.bgType) {
            is Background.Gradient -> {
                Pair(background.startColorResId, background.endColorResId)
            }
            is Background.Solid -> {
                // A solid color fills both gradient stops, so the GradientDrawable draws one flat
                // color.
                Pair(background.colorResId, background.colorResId)
            }
        }
        (this@QuestionView.background.mutate() as GradientDrawable).apply {
            colors = intArrayOf(
                ContextCompat.getColor(context, bgStartColor),
                ContextCompat.getColor(context, bgEndColor)
            )
        }
        findViewById<EditText>(R.id.questionEditView).apply {
            setTextColor(ContextCompat.getColor(context, params.textColor))
            setHintTextColor(ContextCompat.getColor(context, params.hintTextColor))
        }

        // The answer field gets a background color and a hint color, but its text color stays as
        // it was.
        findViewById<EditText>(R.id.answerEditView).apply {
            (this.background.mutate() as GradientDrawable).setColor(
                ContextCompat.getColor(
                    context,
                    params.answerBgColor
                )
            )
            setHintTextColor(ContextCompat.getColor(context, params.hintTextColor))
        }
        this.appearanceParams = params
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
        clearAnimation()
        // Animate the change: shrink, apply the new colors, then scale back
        val shrinkAnimator = animatePivotScale(
            target = this,
            toScale = 0.9f
        )
        // The callback passed third applies the new colors and starts the scale back to 1f, with
        // each step using 150L.
        arrayOf(shrinkAnimator).startTogether(
            150L,
            {},
            {
                applyAppearance(params)

                // Final animation
                val restoreAnimator = animatePivotScale(
                    target = this,
                    toScale = 1f
                )
                arrayOf(restoreAnimator).startTogether(150L, {}, {}, 0L, {})
            },
            0L,
            {}
        )
    }

    /**
     * The question comes from questionEditView whatever the role. The appearance is null until
     * applyAppearance has run.
     */
    override var params: InteractionParams
        get() = InteractionParams.Question(
            question = findViewById<EditText>(R.id.questionEditView).text.toString(),
            appearance = appearanceParams
        )
        set(value) {
            if (value is InteractionParams.Question) {
                setupViewWithParams(value)
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        editableView.addTextChangedListener(limitedTextWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editableView.removeTextChangedListener(limitedTextWatcher)
        clearAnimation()
        // The listener is dropped on detach, so it must be set again after the view is reattached.
        readyListener = null
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {
        readyListener = listener
    }

    private companion object {
        const val DEFAULT_VALUE = 0
    }
}
