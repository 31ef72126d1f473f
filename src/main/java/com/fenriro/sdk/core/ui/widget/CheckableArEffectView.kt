/*
 * Shows one AR effect as a tile: a rounded, bordered preview image, a download button and an
 * optional title. The constructor inflates the layout, reads styled attributes by index and
 * rewires the preview and title constraints for the chosen label position. Assigning effect marks
 * the tile active, with the border and the active title style, only when the item is checked and
 * not downloading. It also resets the tile's scale to baseScale.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import effects.ArEffectItem
import kotlinx.android.synthetic.main.view_checkable_effect.view.*
import resources.Styleables
import us.calrivo.R
import views.expandClickArea

class CheckableArEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var checkableArEffect: ArEffectItem

    /**
     * Read from attribute 9 with a default of 1.2; this class only stores it.
     */
    val activeScale: Float
    val baseScale: Float
    val labelPosition: LabelPosition

    @StyleRes
    private val normalTitleStyle: Int

    @StyleRes
    private val activeTitleStyle: Int

    init {
        // Inflation must come first, because every child view used below comes from this layout.
        inflate(context, R.layout.view_checkable_effect, this)

        val array = context.obtainStyledAttributes(attrs, Styleables.CheckableEffectView)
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

        val downloadBtnResId = array.getResourceId(
            3,
            R.drawable.ic_default
        )
        effectDownloadBtn.setImageResource(downloadBtnResId)

        val marginHorizontal = array.getDimensionPixelOffset(
            5,
            0
        )
        val marginVertical = array.getDimensionPixelOffset(
            6,
            0
        )
        // Only the left, top and right sides receive marginHorizontal; no bottom value is passed.
        effectImageView.expandClickArea(
            left = marginHorizontal,
            top = marginHorizontal,
            right = marginHorizontal,
        )

        val labelPositionId = array.getInt(
            7,
            LabelPosition.NONE.id
        )

        // An id that matches no entry makes fromId throw. The default 2 gives NONE, so with no
        // attribute set the title is hidden.
        labelPosition = LabelPosition.fromId(labelPositionId)
        // The set copies the inflated constraints, edits only the bottom links of the preview and
        // title, and writes them back with applyTo.
        ConstraintSet().apply {
            clone(this@CheckableArEffectView)

            when (labelPosition) {
                // The title's bottom is pinned to the preview's bottom, so the title overlays the
                // image, inset by marginVertical.
                LabelPosition.ON_PREVIEW -> {
                    connect(effectImageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginHorizontal)
                    connect(effectTitleView.id, ConstraintSet.BOTTOM, effectImageView.id, ConstraintSet.BOTTOM, marginVertical)
                }
                // The title sits under the preview with marginVertical between them.
                // marginHorizontal becomes the title's bottom padding and the preview's bottom
                // margin.
                LabelPosition.BELOW_PREVIEW -> {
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
            applyTo(this@CheckableArEffectView)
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
        // Every attribute read happens before recycle, because a recycled TypedArray must not be
        // read.
        array.recycle()
        clipChildren = false
    }

    var effect: ArEffectItem
        get() = checkableArEffect
        set(newEffect) {
            checkableArEffect = newEffect

            effectImageView.run {
                // Example: an item that is checked and downloading gets no border and the normal
                // title style. Only checked and not downloading gets the border and the active
                // style.
                drawBorder = checkableArEffect.isChecked && !checkableArEffect.isDownloading
            }
            effectTitleView.run {
                text = checkableArEffect.effect.name
                TextViewCompat.setTextAppearance(
                    this,
                    if (checkableArEffect.isChecked && !checkableArEffect.isDownloading) {
                        activeTitleStyle
                    } else {
                        normalTitleStyle
                    }
                )
            }
            // The scale is reset to baseScale whatever the state, so any other scale previously
            // applied to the view is replaced when a new item is bound.
            scaleX = baseScale
            scaleY = baseScale
        }

    fun setTitleVisible(value: Boolean) {
        // With NONE the title stays hidden whatever value is passed.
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
