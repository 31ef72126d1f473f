/*
 * EditText that picks a text size from a resource list of sp sizes so its text fits within
 * maxTextHeight. init loads the sizes, converted to pixels, as keys of a sorted map whose line
 * limits start at -1. Setting maxTextHeight or a typeface recomputes each size's limit from font
 * metrics. updateTextSize then chooses a size by laying the text out with StaticLayout. At the
 * smallest size, input that exceeds the limit is reverted to lastValidText.
 */
package com.fenriro.sdk.veui.ui.widget

import actionmode.ActionModeCallback
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import java.util.SortedMap
import java.util.TreeMap
import styleable.StyleableAttrs
import textutils.applyTextSize
import textutils.getLayoutAlignment
import us.calrivo.R
import widgetsupport.AutoSizeTextWatcher

class AutoSizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatEditText(context, attrs, R.attr.editTextStyle) {
    /**
     * Keys are text sizes in pixels, ascending; values are line limits, -1 until maxTextHeight is
     * set.
     */
    private var textSizeToAvailableLines: SortedMap<Float, Int> = TreeMap()

    var suppressAutoSize = false
    var maxTextHeight: Int = DEFAULT_VALUE
        set(value) {
            // Assigning -1 or the current value is ignored, so the map is rebuilt and the size
            // rechosen only for a new real height.
            if (field != value && value != DEFAULT_VALUE) {
                field = value
                textSizeToAvailableLines = buildAvailableLinesMap(value)
                updateTextSize()
            }
        }

    var onKeyboardClose: () -> Unit = {}
    var onTextSizeChanged: () -> Unit = {}

    private val transformationPaint = TextPaint()

    var lastValidText: String = ""

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.AutoSizeEditText).run {
            // If the attribute is missing, the id is -1 and getIntArray throws NotFoundException.
            // The map is then left empty, and updateTextSize returns at once.
            val resourceId = getResourceId(getIndex(0), -1)
            textSizeToAvailableLines = try {
                resources.getIntArray(resourceId)
                    .map { Pair(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.toFloat(), resources.displayMetrics), DEFAULT_VALUE) }
                    .toMap().toSortedMap()
            } catch (e: Resources.NotFoundException) {
                Log.w("AutoSizeText", e)
                TreeMap()
            }
            recycle()
        }

        addTextChangedListener(AutoSizeTextWatcher(this))

        val actionModeCallback = ActionModeCallback()
        customInsertionActionModeCallback = actionModeCallback
        customSelectionActionModeCallback = actionModeCallback
    }

    private fun measureLineCount(text: CharSequence, textSize: Float): Int {
        with(transformationPaint) {
            set(paint)
            this.textSize = textSize
        }

        val availableWidth = this.width - this.paddingStart - this.paddingEnd

        val staticLayout = StaticLayout.Builder
            .obtain(text, 0, text.length, transformationPaint, availableWidth)
            .setLineSpacing(
                this.lineSpacingExtra,
                this.lineSpacingMultiplier
            )
            .setAlignment(getLayoutAlignment())
            .setBreakStrategy(this.breakStrategy)
            .setHyphenationFrequency(this.hyphenationFrequency)
            .setIncludePad(this.includeFontPadding)
            .setEllipsize(this.ellipsize)
            .build()

        return staticLayout.lineCount
    }

    private fun buildAvailableLinesMap(maxTextHeight: Int): SortedMap<Float, Int> {
        return textSizeToAvailableLines.mapValues { computeMaxLines(maxTextHeight, it.key) }.toSortedMap()
    }

    /**
     * Example: height 300 with a 40 px font, multiplier 1.0 and no extra spacing gives 300 / 40 =
     * 7.5, rounded down to 7 lines.
     */
    private fun computeMaxLines(maxTextHeight: Int, textSize: Float): Int {
        with(transformationPaint) {
            set(paint)
            this.textSize = textSize
        }

        // getFontMetricsInt returns the font's recommended line spacing in pixels, used as one
        // line's height before the multiplier.
        val fontHeight = transformationPaint.run {
            getFontMetricsInt(fontMetricsInt)
        }

        val lineHeight = fontHeight * lineSpacingMultiplier
        return (maxTextHeight.toDouble() / (lineHeight + lineSpacingExtra)).toInt()
    }

    private fun updateTextSize() {
        if (textSizeToAvailableLines == null || textSizeToAvailableLines.isEmpty()) return
        val text = text ?: return

        // At the smallest size, text whose line count reaches its limit is not resized. If the
        // count goes over the limit, the text reverts to lastValidText and the cursor moves back
        // one position. suppressAutoSize is raised before that setText.
        if (this.textSize == textSizeToAvailableLines.firstKey()) {
            val isValidText = this.textSizeToAvailableLines.containsKey(this.textSize) && this.lineCount < this.textSizeToAvailableLines[this.textSize]!!
            if (!isValidText) {
                if (this.textSizeToAvailableLines.containsKey(this.textSize) && this.lineCount > this.textSizeToAvailableLines[this.textSize]!!) {
                    val index = selectionEnd
                    suppressAutoSize = true
                    setText(lastValidText)
                    setSelection((index - 1).coerceIn(0, length()))
                }
                return
            }
        }

        if (maxTextHeight == DEFAULT_VALUE || textSizeToAvailableLines.isEmpty()) {
            return
        }

        // Largest size whose line count fits; otherwise shrink from the largest size until the text fits
        val bestFitTextSize: Float? = textSizeToAvailableLines.entries.reversed()
            .firstOrNull { measureLineCount(text, it.key) <= it.value }?.key
            ?: run {
                var fontSize = textSizeToAvailableLines.lastKey()

                // Fallback: step down 0.05 px from the largest size until the text needs fewer
                // lines than computeMaxLines allows, with a floor of 0.1 px; for example, 40 px
                // tries 39.95, then 39.9, and so on.
                while (fontSize >= 0.1f) {
                    if (measureLineCount(text, fontSize) < computeMaxLines(maxTextHeight, fontSize)) {
                        break
                    }
                    fontSize -= 0.05f
                }

                if (fontSize < 0.1f) {
                    fontSize = 0.1f
                }
                fontSize
            }

        if (bestFitTextSize != null) {
            applyTextSize(bestFitTextSize)
            return
        }

        applyTextSize(textSizeToAvailableLines.firstKey())
        post { updateTextSize() }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Back-key release reports a keyboard close through onKeyboardClose and is consumed, so
        // the default back handling does not run.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onKeyboardClose()
            return true
        }

        return super.onKeyPreIme(keyCode, event)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        onTextSizeChanged()
    }

    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        // Font metrics change with the typeface, so line limits are rebuilt. The null check covers
        // calls made while the superclass constructor runs, before this field is assigned.
        if (textSizeToAvailableLines != null && maxTextHeight != DEFAULT_VALUE) {
            textSizeToAvailableLines = buildAvailableLinesMap(maxTextHeight)
            updateTextSize()
        }
    }

    companion object {
        private const val DEFAULT_VALUE = -1
    }
}
