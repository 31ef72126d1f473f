/*
 * Shows text that, when wider than the view, is cut to fit with an ellipsis and a styled suffix,
 * and a tap expands it. setCollapsibleText queues its work with post, measures the text with the
 * view's paint against the view's width, and builds three variants: the raw text, a collapsed
 * prefix with ellipsis and suffix, and an expanded text with its own styled suffix. The collapsed
 * flag chooses among them through displayableText, and the click listener flips that flag only
 * when trimming took place.
 */
package us.calrivo.view.collapsible.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView


import us.calrivo.R

class CollapsibleTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    /**
     * The setter drops the new value unless the text was trimmed, so clicks on text that fits
     * change nothing.
     */
    var collapsed: Boolean = true
        set(value) {
            if (trimmed) {
                field = value
                setText(displayableText, null)
            }
        }

    private val ellipsis: String

    private lateinit var ellipsizedTextSuffix: String
    private lateinit var fullTextSuffix: String

    private var textLength: Int = 0

    private var fullText: CharSequence? = null
    private var collapsedText: CharSequence? = null
    private var expandedText: SpannableStringBuilder? = null

    /**
     * When trimmed is false the full text shows whatever collapsed holds; in the last branch
     * collapsed is already false, so it always yields expandedText.
     */
    private val displayableText: CharSequence?
        get() = when {
            !trimmed -> fullText
            collapsed -> collapsedText
            else -> if (!collapsed) expandedText else fullText
        }

    init {
        ellipsis = context.getString(R.string.trimmed_text_collapsing)
        context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView).apply {
            // Indexes 0 and 1 of the styleable array give the collapsed and full suffixes; a
            // missing attribute falls back to a string resource.
            ellipsizedTextSuffix = getString(0) ?: context.getString(R.string.collapsed_text_suffix)
            fullTextSuffix = getString(1) ?: context.getString(R.string.full_text_suffix)
            recycle()
        }
        setOnClickListener { collapsed = !collapsed }
    }

    /**
     * Set true only by setCollapsibleText once the measured text is wider than the view.
     */
    private var trimmed = false

    private fun SpannableStringBuilder.styleSuffix(suffixLength: Int) {
        setSpan(
            StyleSpan(Typeface.BOLD),
            length - suffixLength,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(context.getColor(R.color.text_color_gray)),
            length - suffixLength,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun setCollapsibleText(collapsibleText: CharSequence?) {
        // post puts the work on the view's message queue, so a pending layout can assign width
        // before it is read.
        post {
            if (collapsibleText != null) {
                trimmed = paint.measureText(collapsibleText.toString()) > width

                // Drop trailing characters until the text fits into the view's width
                var inputText = collapsibleText.toString()
                // Blank input skips the loop; the loop also stops at an empty string, and only
                // runs when the text is trimmed, leaving room for the ellipsis and the suffix.
                textLength = if (inputText.isBlank()) {
                    0
                } else {
                    // Example: width 100 px, and the text plus ellipsis, space and suffix measures
                    // 130 px; one character is dropped per pass until that whole line measures 100
                    // px or less, and the prefix length kept becomes textLength.
                    while (trimmed && inputText.isNotEmpty() &&
                        paint.measureText(inputText + ellipsis + NO_BREAK_SPACE + ellipsizedTextSuffix) > width
                    ) {
                        inputText = inputText.substring(0 until inputText.length - 1)
                    }
                    inputText.length
                }

                fullText = collapsibleText
                expandedText = SpannableStringBuilder(fullText)
                    .append(NO_BREAK_SPACE)
                    .append(fullTextSuffix).apply { styleSuffix(fullTextSuffix.length) }
                // A prefix shorter than the text gets the ellipsis, a no-break space and the bold
                // gray suffix; otherwise collapsedText is the original text.
                collapsedText = textLength.takeIf { collapsibleText.length > it }
                    ?.let {
                        SpannableStringBuilder(collapsibleText, 0, it)
                            .append(ellipsis)
                            .append(NO_BREAK_SPACE)
                            .append(ellipsizedTextSuffix)
                            .apply { styleSuffix(ellipsizedTextSuffix.length) }
                    } ?: collapsibleText
                text = displayableText
            } else {
                trimmed = false
                text = null
            }
        }
    }

    companion object {
        const val DEFAULT_TRIM_INDEX = 0

        /**
         * The no-break space keeps the ellipsis and the suffix after it from wrapping onto
         * separate lines.
         */
        private const val NO_BREAK_SPACE = '\u00a0'
    }
}
