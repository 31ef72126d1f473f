/*
 * Shows one effect as a tile built from the same layout as the AR variant: a rounded, bordered
 * preview and an optional title placed by label position. Unlike that variant, it can force a
 * square preview size from attribute 4. Assigning effect only sets the title text and picks the
 * active or normal title style from isChecked, then resets the scale to baseScale. The border is
 * not touched here and is reached through effectImage.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import effects.EffectItem
import kotlinx.android.synthetic.main.view_checkable_effect.view.*
import resources.Styleables
import us.calrivo.R
import views.expandClickArea

class CheckableEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var checkableEffect: EffectItem

    val activeScale: Float
    val baseScale: Float
    val labelPosition: LabelPosition

    @StyleRes
    private val normalTitleStyle: Int

    @StyleRes
    private val activeTitleStyle: Int

    init {
        inflate(context, R.layout.view_checkable_effect, this)

        val array = context.obtainStyledAttributes(attrs, Styleables.CheckableEffectView)
        // Stored from attribute 9 (default 1.2) and not applied anywhere in this class.
        activeScale = array.getFloat(9, 1.2f)
        baseScale = array.getFloat(10, 1f)

        val cornerRadius = array.getDimension(
            2,
            0f
        )
        effectImageView.cornerRadius = cornerRadius

        val borderResId = array.getResourceId(
            1,
            0
        )
        effectImageView.setBorderDrawable(borderResId)

        val marginHorizontal = array.getDimensionPixelOffset(
            5,
            0
        )
        val marginVertical = array.getDimensionPixelOffset(
            6,
            0
        )
        // Left, top and right get marginHorizontal; the bottom is not passed.
        effectImageView.expandClickArea(
            left = marginHorizontal,
            top = marginHorizontal,
            right = marginHorizontal,
        )

        val dimensionEffectImageSize = array.getDimensionPixelSize(
            4,
            0
        )
        // Zero, the default, keeps the layout's own size. For example, a 48dp value sets both
        // width and height to its pixel size, giving a square preview.
        if (dimensionEffectImageSize > 0) {
            effectImageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = dimensionEffectImageSize
                height = dimensionEffectImageSize
            }
        }

        val labelPositionId = array.getInt(
            7,
            LabelPosition.NONE.id
        )

        // Unknown ids throw from fromId. Without the attribute, NONE is used and the title is
        // hidden.
        labelPosition = LabelPosition.fromId(labelPositionId)
        // The set is cloned, edited and written back with applyTo. Only the bottom constraints are
        // rewritten; the rest of the inflated layout stays as it is.
        ConstraintSet().apply {
            clone(this@CheckableEffectView)

            when (labelPosition) {
                LabelPosition.ON_PREVIEW -> {
                    connect(effectImageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginHorizontal)
                    connect(effectTitleView.id, ConstraintSet.BOTTOM, effectImageView.id, ConstraintSet.BOTTOM, marginVertical)
                }
                LabelPosition.BELOW_PREVIEW -> {
                    // Title below the preview: marginVertical separates them, and marginHorizontal
                    // is reused as the title's bottom padding and the preview's bottom margin.
                    connect(effectImageView.id, ConstraintSet.BOTTOM, effectTitleView.id, ConstraintSet.TOP, marginVertical)
                    connect(effectTitleView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    effectTitleView.setPadding(
                        effectTitleView.paddingLeft,
                        effectTitleView.paddingTop,
                        effectTitleView.paddingRight,
                        marginHorizontal
                    )
                    setMargin(effectImageView.id, ConstraintSet.BOTTOM, marginHorizontal)
                }
                LabelPosition.NONE -> {
                    connect(effectImageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginHorizontal)
                }
            }
            applyTo(this@CheckableEffectView)
        }

        effectTitleView.isVisible = (labelPosition != LabelPosition.NONE)

        normalTitleStyle = array.getResourceId(
            8,
            R.style.TextEffectItemNormal
        )
        activeTitleStyle = array.getResourceId(
            0,
            R.style.TextEffectItemActive
        )
        // Reads stop here, because a recycled TypedArray must not be used.
        array.recycle()

        // Children may draw past this layout's bounds instead of being clipped.
        clipChildren = false
    }

    var effect: EffectItem
        get() = checkableEffect
        set(newEffect) {
            checkableEffect = newEffect
            effectTitleView.run {
                setText(checkableEffect.effect.title)
                // Unlike the AR tile, the downloading state isn't checked here; being checked
                // alone picks the active style.
                TextViewCompat.setTextAppearance(this, if (checkableEffect.isChecked) activeTitleStyle else normalTitleStyle)
            }
            scaleX = baseScale
            scaleY = baseScale
        }

    /**
     * Gives callers the preview, e.g. to set drawBorder, which the effect setter leaves alone.
     */
    val effectImage: BorderedImageView
        get() = effectImageView

    fun setTitleVisible(value: Boolean) {
        // NONE keeps the title hidden regardless of value.
        effectTitleView.isVisible = value && (labelPosition != LabelPosition.NONE)
    }

    enum class LabelPosition(val id: Int) {
        ON_PREVIEW(0),
        BELOW_PREVIEW(1),
        NONE(2);

        companion object {
            fun fromId(id: Int): LabelPosition = values().first { it.id == id }
        }
    }
}
