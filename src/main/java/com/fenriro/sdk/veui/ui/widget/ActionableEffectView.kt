/*
 * Compound view that inflates an image, a title and a download button, configures them once from
 * styled attributes, and shows an effect's title after setEffect. Touches go to an
 * ItemPickerTouchListener installed in init. animateScale animates the image to the pressed scale
 * and installs a fresh listener when the animation ends. The lateinit effect is assigned only in
 * setEffect, so reading it earlier throws.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import effects.Effect
import extensions.layoutInflater
import styleable.StyleableAttrs
import touch.ItemPickerTouchListener
import us.calrivo.R
import widgetsupport.ActionableEffectCallback
import widgetsupport.GestureHelper

class ActionableEffectView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr, 0) {

    private lateinit var effect: Effect

    var callback: ActionableEffectCallback? = null

    private val gestureHelper = GestureHelper(this)

    private val hoverScale: Float
    private val pressedScale: Float

    init {
        context.layoutInflater.inflate(R.layout.view_actionable_effect, this)

        // Attribute indices of StyleableAttrs.ActionableEffectView
        context.obtainStyledAttributes(attr, StyleableAttrs.ActionableEffectView).run {
            // Indices follow the order of the styleable array: 3 is hover scale (default 1.2) and
            // 4 is pressed scale (default 1.0). Reordering that array breaks these reads.
            hoverScale = getFloat(3, 1.2f)
            pressedScale = getFloat(4, 1.0f)

            val radius = getDimension(1, 0f)
            findViewById<BorderedImageView>(R.id.effectImageView).setCornerRadius(radius)

            val isShowTitle = getBoolean(5, true)
            findViewById<TextView>(R.id.effectTitleView).isVisible = isShowTitle

            // With no border attribute, DEFAULT_RES (0) is passed unchanged to setBorderDrawable.
            val borderDrawableResId = getResourceId(
                0,
                DEFAULT_RES
            )
            findViewById<BorderedImageView>(R.id.effectImageView).setBorderDrawable(borderDrawableResId)

            findViewById<ImageView>(R.id.effectDownloadBtn).setImageResource(
                getResourceId(
                    2,
                    R.drawable.ic_default
                )
            )
            // recycle must follow the last read from the typed array.
            recycle()
        }

        // Lets the image draw beyond this layout's bounds when scaled up.
        clipChildren = false

        setOnTouchListener(ItemPickerTouchListener(this))
    }

    internal fun animateScale() {
        findViewById<BorderedImageView>(R.id.effectImageView).animate().run {
            clearAnimation()
            scaleX(pressedScale)
            scaleY(pressedScale)
            duration = 200
            // Clearing earlier listeners leaves only the end action below to run when this
            // animation ends.
            setListener(null)
            withEndAction {
                setOnTouchListener(ItemPickerTouchListener(this@ActionableEffectView))
            }
            start()
        }
    }

    fun setEffect(newEffect: Effect) {
        this.effect = newEffect

        findViewById<TextView>(R.id.effectTitleView).text = effect.title
    }

    companion object {
        private const val DEFAULT_RES = 0
    }
}
