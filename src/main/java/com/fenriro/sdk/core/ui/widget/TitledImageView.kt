/*
 * Vertical LinearLayout that inflates an image view and a text view, then styles them from the
 * TitledImageView attributes in one init pass. The image is a view with permanentState; when the
 * permanent attribute is set, later image, background and content description changes are ignored.
 * The description position decides orientation, child order and the spacing padding on the text,
 * and must be read before setDescription, which uses it to decide visibility. Public setters
 * forward to the inner image and text views.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import i2.loadFont
import kotlinx.android.synthetic.main.view_control.view.*
import l7.Styleables
import n7.setPaddings
import us.calrivo.R

/**
 * Layout with an image view and a description text view placed next to it
 * according to [DescriptionPosition].
 */
class TitledImageView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var permanentIcon: Boolean = false
    private var descriptionPosition: DescriptionPosition = DescriptionPosition.NONE

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_control, this)
        context.obtainStyledAttributes(attrs, Styleables.TitledImageView).apply {
            permanentIcon = getBoolean(0, false)

            val srcDrawable = getDrawable(12)
            val imageWidth = getDimensionPixelOffset(11, 0)
            val imageHeight = getDimensionPixelOffset(10, 0)
            titledImageImage.run {
                layoutParams = layoutParams.apply {
                    width = imageWidth
                    height = imageHeight
                }
            }
            // The XML drawable is applied before permanentState is set; in the other order the
            // locked view would drop it.
            srcDrawable?.let { titledImageImage.setImageDrawable(it) }
            titledImageImage.permanentState = permanentIcon
            if (permanentIcon) {
                // Fixed here, and the Int overload of setContentDescription below then leaves it
                // unchanged.
                contentDescription = context.getString(R.string.titled_image_icon_cd_permanent)
            }

            val imageMargin = getDimensionPixelSize(5, 0)
            // Each position branch below calls setPadding with all four sides, so this right
            // padding remains only for NONE.
            titledImageText.setPaddings(right = imageMargin)

            val descriptionMargin = getDimensionPixelSize(6, 0)
            // Falls back to NONE's id 3 when the attribute is absent; any id other than 0 to 3
            // makes fromId throw.
            descriptionPosition = DescriptionPosition.fromId(
                getInt(7, descriptionPosition.id)
            )
            when (descriptionPosition) {
                DescriptionPosition.BOTTOM -> {
                    orientation = VERTICAL
                    reorderViews(false)
                    titledImageText.setPadding(0, descriptionMargin, 0, 0)
                }
                // LEFT: text first, with its right padding separating it from the image.
                DescriptionPosition.LEFT -> with(descriptionMargin) {
                    orientation = HORIZONTAL
                    reorderViews(true)
                    titledImageText.setPadding(0, 0, this, 0)
                    titledImageImage.updateLayoutParams<LinearLayout.LayoutParams> {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
                // RIGHT: image first, with the text's left padding as the gap.
                DescriptionPosition.RIGHT -> with(descriptionMargin) {
                    orientation = HORIZONTAL
                    reorderViews(false)
                    titledImageText.setPadding(this, 0, 0, 0)
                    titledImageImage.updateLayoutParams<LinearLayout.LayoutParams> {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
                DescriptionPosition.NONE -> { /* do nothing */ }
            }

            // Called after descriptionPosition is set, since visibility depends on it.
            val descriptionText = getString(1) ?: ""
            setDescription(descriptionText)
            val fontSize = getDimensionPixelSize(8, 0)
            // Pixel units, because getDimensionPixelSize has already converted the dimension.
            titledImageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())

            val textColor = getColorStateList(4)
                ?: ColorStateList.valueOf(Color.WHITE)
            titledImageText.setTextColor(textColor)

            val fontName = getResourceId(9, 0)
            // 0 means no font attribute was given, so the default typeface is kept.
            if (fontName != 0) {
                titledImageText.typeface = context.loadFont(fontName)
            }

            if (getBoolean(3, false)) {
                // A small semi-transparent black shadow offset one pixel down and right.
                titledImageText.setShadowLayer(
                    2f, 1f, 1f, Color.parseColor("#4c000000")
                )
            }

            if (getBoolean(2, false)) {
                titledImageText.apply {
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    // -1 repeats the marquee forever; isSelected is set because TextView only
                    // scrolls a marquee while selected or focused.
                    marqueeRepeatLimit = -1
                    isHorizontalFadingEdgeEnabled = true
                    setFadingEdgeLength(16)
                    isSelected = true
                }
            }

            recycle()
        }
    }

    fun getImageView(): ImageView = titledImageImage

    /**
     * No effect while the icon is permanent, since the image view then ignores background changes.
     */
    fun setImageBackgroundResource(backgroundResource: Int) {
        titledImageImage.setBackgroundResource(backgroundResource)
    }

    fun setContentDescription(contentDescription: Int) {
        if (!permanentIcon) {
            // Calls the View CharSequence overload with the resolved string.
            setContentDescription(context.getString(contentDescription))
        }
    }

    fun setDescription(descriptionText: String) {
        // Shown only when a position other than NONE is set and the text is non-empty; the text is
        // stored either way.
        titledImageText.visibility = when {
            descriptionPosition != DescriptionPosition.NONE
                    && descriptionText.isNotEmpty() -> View.VISIBLE

            else -> View.GONE
        }
        titledImageText.text = descriptionText
    }

    val description: CharSequence
        get() = titledImageText.text

    fun setImageResource(resourceId: Int) {
        titledImageImage.setImageResource(resourceId)
    }

    // reverse the children so the text view ends up first or last as requested
    private fun reorderViews(textFirst: Boolean) {
        // Reorders only when the current first child does not match the request, so repeated calls
        // leave the order alone.
        val needReorder = textFirst && getChildAt(0) != titledImageText
            || !textFirst && getChildAt(0) == titledImageText
        if (needReorder) {
            var cnt = this.childCount - 1
            // Each pass moves the child at cnt to the end: with [image, text], text goes to the
            // end and stays [image, text], then image moves, giving [text, image].
            while (cnt >= 0) {
                val v = getChildAt(cnt--)
                removeViewAt(cnt + 1)
                addView(v)
            }
        }
    }

    /**
     * Custom enum for determine position of a description text.
     */
    enum class DescriptionPosition(val id: Int) {
        LEFT(0),
        BOTTOM(1),
        RIGHT(2),
        NONE(3);

        companion object {
            /**
             * Linear search over the four values; an unknown id throws NoSuchElementException.
             */
            fun fromId(id: Int): DescriptionPosition {
                for (value in DescriptionPosition.values()) {
                    if (value.id == id) {
                        return value
                    }
                }
                throw NoSuchElementException("Array contains no element matching the predicate.")
            }
        }
    }
}
