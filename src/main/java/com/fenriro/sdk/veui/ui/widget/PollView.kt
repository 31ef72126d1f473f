/*
 * Edits a poll made of a question, a positive answer and a negative answer, each in its own
 * AppCompatEditText looked up by id on every use. The params setter copies a Poll into the fields,
 * and the getter builds a fresh Poll from their current text. Attaching to the window installs the
 * text watchers, the shared answer background and the rotated gradient text shaders. Detaching
 * removes the same watcher instances, so attach and detach stay paired.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import extensions.clearError
import extensions.restoreHint
import kotlin.LazyThreadSafetyMode
import listeners.OnInteractionReadyListener
import us.calrivo.R
import watchers.QuestionTextWatcher
import widgets.AnswerTextWatcher
import widgets.InteractionView
import widgets.applyAnswerText

class PollView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0), InteractionView {

    /**
     * Lazy with no locking and built on first attach. Keeping a single instance lets
     * onDetachedFromWindow remove exactly the watcher that was added.
     */
    private val questionWatcher by lazy(LazyThreadSafetyMode.NONE) {
        QuestionTextWatcher(findViewById<AppCompatEditText>(R.id.pollQuestionView))
    }

    private val positiveWatcher by lazy(LazyThreadSafetyMode.NONE) {
        AnswerTextWatcher(findViewById<AppCompatEditText>(R.id.pollPositiveEditView))
    }

    private val negativeWatcher by lazy(LazyThreadSafetyMode.NONE) {
        AnswerTextWatcher(findViewById<AppCompatEditText>(R.id.pollNegativeEditView))
    }

    /**
     * One Drawable instance becomes the background of both answer fields, so the two fields share
     * its state.
     */
    private val answerBg by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDrawable(R.drawable.bg_poll_answer, null)
    }

    /**
     * The gradient runs from (0,0) to (textSize, textSize), and CLAMP holds the end color beyond
     * that. textSize is read only on first access, so later size changes do not reach the
     * gradient. The 45° rotation set on attach turns the diagonal into a vertical run: with
     * textSize 40 px, the end point (40, 40) maps to about (0, 56.6).
     */
    private val positiveGradient by lazy(LazyThreadSafetyMode.NONE) {
        val textSize = findViewById<AppCompatEditText>(R.id.pollPositiveEditView).textSize
        LinearGradient(
            0f, 0f, textSize, textSize,
            ContextCompat.getColor(context, R.color.poll_positive_gradient_start),
            ContextCompat.getColor(context, R.color.poll_positive_gradient_end),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Same layout as positiveGradient, using the negative field's text size and colors.
     */
    private val negativeGradient by lazy(LazyThreadSafetyMode.NONE) {
        val textSize = findViewById<AppCompatEditText>(R.id.pollNegativeEditView).textSize
        LinearGradient(
            0f, 0f, textSize, textSize,
            ContextCompat.getColor(context, R.color.poll_negative_gradient_start),
            ContextCompat.getColor(context, R.color.poll_negative_gradient_end),
            Shader.TileMode.CLAMP
        )
    }

    override var userRole: InteractionRole = InteractionRole.AUTHOR

    /**
     * Empty strings are skipped, so the field keeps the text it already holds, such as a hint
     * string written by restoreHints.
     */
    private fun setupViewWithParams(pollParams: InteractionParams.Poll) {
        if (pollParams.question.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollQuestionView).setText(pollParams.question)
        }
        if (pollParams.positiveAnswer.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollPositiveEditView).apply {
                setText(pollParams.positiveAnswer)
                applyAnswerText(pollParams.positiveAnswer)
            }
        }
        if (pollParams.negativeAnswer.isNotEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollNegativeEditView).apply {
                setText(pollParams.negativeAnswer)
                applyAnswerText(pollParams.negativeAnswer)
            }
        }
    }

    override fun clearErrors() {
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).clearError()
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).clearError()
        findViewById<AppCompatEditText>(R.id.pollQuestionView).clearError()
    }

    /**
     * onSuccess runs at once for any content, and onError is never called.
     */
    override fun validate(onSuccess: () -> Unit, onError: (message: String) -> Unit) {
        onSuccess()
    }

    /**
     * Empty answer fields receive the hint strings as real text, so a later params read returns
     * those strings as the answers. The question field only gets restoreHint.
     */
    override fun restoreHints() {
        if (findViewById<AppCompatEditText>(R.id.pollPositiveEditView).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollPositiveEditView).setText(context.getString(R.string.interaction_poll_positive_hint))
        }
        if (findViewById<AppCompatEditText>(R.id.pollNegativeEditView).text.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.pollNegativeEditView).setText(context.getString(R.string.interaction_poll_negative_hint))
        }
        findViewById<AppCompatEditText>(R.id.pollQuestionView).restoreHint()
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).restoreHint()
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).restoreHint()
    }

    /**
     * Each read builds a new Poll from the current text of the fields. The setter ignores any
     * value that is not a Poll.
     */
    override var params: InteractionParams
        get() = InteractionParams.Poll(
            question = findViewById<AppCompatEditText>(R.id.pollQuestionView).text.toString(),
            positiveAnswer = findViewById<AppCompatEditText>(R.id.pollPositiveEditView).text.toString(),
            negativeAnswer = findViewById<AppCompatEditText>(R.id.pollNegativeEditView).text.toString(),
        )
        set(value) {
            if (value is InteractionParams.Poll) {
                setupViewWithParams(value)
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AppCompatEditText>(R.id.pollQuestionView).addTextChangedListener(questionWatcher)

        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).apply {
            addTextChangedListener(positiveWatcher)
            background = answerBg
            // setRotate replaces the matrix contents and a new Matrix is made on each attach, so
            // repeated attaches keep the angle at 45° instead of adding to it.
            paint.shader = positiveGradient.apply {
                val matrix = Matrix()
                matrix.setRotate(45f)
                setLocalMatrix(matrix)
            }
        }

        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).apply {
            addTextChangedListener(negativeWatcher)
            background = answerBg
            paint.shader = negativeGradient.apply {
                val matrix = Matrix()
                matrix.setRotate(45f)
                setLocalMatrix(matrix)
            }
        }
    }

    /**
     * Only the watchers are removed here. The shaders and backgrounds stay on the fields.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AppCompatEditText>(R.id.pollQuestionView).removeTextChangedListener(questionWatcher)
        findViewById<AppCompatEditText>(R.id.pollPositiveEditView).removeTextChangedListener(positiveWatcher)
        findViewById<AppCompatEditText>(R.id.pollNegativeEditView).removeTextChangedListener(negativeWatcher)
    }

    override fun setOnInteractionReadyListener(listener: OnInteractionReadyListener) {
    }

    override fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {
    }
}
