/*
 * Shows the text-editing toolbar and forwards its button clicks to an optional ActionCallback,
 * while reflecting two pieces of state, fill background and alignment, in the fill and align
 * icons. The view does not change that state on a click: the owner receives the click, decides the
 * new value and writes it back through textFillBackground or currentTextAlignment, whose setters
 * redraw the icons.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.fenriro.sdk.veui.ui.TextOnVideoAlignment
import extensions.setOnClickAction
import us.calrivo.R
import utils.toIndex

class EditorTextActionsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private val fillIcons: IntArray
    /**
     * An alignIcons position is a TextOnVideoAlignment.index, so styleable entries 4, 6 and 5 fill
     * positions 0, 1 and 2 in that order.
     */
    private val alignIcons: IntArray
    private val colorIconRes: Int
    private val typefaceIconRes: Int

    var actionCallback: ActionCallback? = null

    /**
     * Initial values assigned in the declaration bypass the custom setter, which is why init calls
     * updateIcons itself once the layout exists.
     */
    var textFillBackground = false
        set(value) {
            field = value
            updateIcons()
        }

    var currentTextAlignment = TextOnVideoAlignment.CENTER
        set(value) {
            field = value
            updateIcons()
        }

    interface ActionCallback {
        fun onFillChanged(backgroundOnText: Boolean)

        fun onAlignClick()
        fun onColorClick()

        fun onTypefaceClick()
        fun onDoneClick()
    }

    init {
        inflate(context, R.layout.view_text_editor_actions, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.EditorTextActionsView)
        typefaceIconRes = a.getResourceId(1, R.drawable.ic_default)
        colorIconRes = a.getResourceId(0, R.drawable.ic_default)

        fillIcons = intArrayOf(
            a.getResourceId(2, R.drawable.ic_default),
            a.getResourceId(3, R.drawable.ic_default)
        )
        alignIcons = intArrayOf(
            a.getResourceId(4, R.drawable.ic_default),
            a.getResourceId(6, R.drawable.ic_default),
            a.getResourceId(5, R.drawable.ic_default),
        )
        a.recycle()

        findViewById<ImageView>(R.id.editorTextTypefaceBtn).let {
            it.setImageResource(typefaceIconRes)
            // Clicks made before a callback is set are dropped by the null-safe call.
            it.setOnClickAction { actionCallback?.onTypefaceClick() }
        }
        findViewById<ImageView>(R.id.editorTextColorBtn).let {
            it.setImageResource(colorIconRes)
            it.setOnClickAction { actionCallback?.onColorClick() }
        }
        findViewById<TextView>(R.id.editorTextDoneBtn).setOnClickAction { actionCallback?.onDoneClick() }

        findViewById<ImageView>(R.id.editorTextAlignBtn).setOnClickAction { actionCallback?.onAlignClick() }
        findViewById<ImageView>(R.id.editorTextFillBtn).setOnClickAction {
            // Passes the negated value as a request; textFillBackground stays unchanged until the
            // callback owner sets it.
            actionCallback?.onFillChanged(textFillBackground.not())
        }

        updateIcons()
    }

    private fun updateIcons() {
        findViewById<ImageView>(R.id.editorTextFillBtn).setImageResource(
            fillIcons[textFillBackground.toIndex()]
        )
        findViewById<ImageView>(R.id.editorTextAlignBtn).setImageResource(
            alignIcons[currentTextAlignment.index]
        )
    }

    fun setSupportsAppearanceParams(isEnabled: Boolean) {
        // A Group changes the visibility of all views it references at once.
        findViewById<Group>(R.id.editorTextAppearanceParamsGroup).isVisible = isEnabled
    }
}
