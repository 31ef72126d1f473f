/*
 * Thumbnail item that inflates its layout into itself. It reads checked and unchecked scale
 * factors and a padding from styled attributes, then pads its inner bordered image. setResource
 * stores a gallery resource, copies that resource's border flag to the image and resets the scale
 * to the unchecked value.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.core.ui.widget.BorderedImageView
import extensions.setPadding as setViewPadding
import gallery.SimpleGalleryResource
import resources.Styleables
import us.calrivo.R

internal class CheckableThumbView : ConstraintLayout {

    private lateinit var galleryResource: SimpleGalleryResource
    val checkedScale: Float
    val uncheckedScale: Float

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        inflate(context, R.layout.view_checkable_gallery_item, this)

        // Values are read by index, with defaults of 1.2, 1 and 0. The array is recycled only
        // after all three are read.
        val attributes = context.obtainStyledAttributes(attr, Styleables.CheckableEffectView)
        checkedScale = attributes.getFloat(9, 1.2f)
        uncheckedScale = attributes.getFloat(10, 1f)
        val padding = attributes.getDimensionPixelOffset(5, 0)
        val view = findViewById<BorderedImageView>(R.id.thumbImageView)
        view.setViewPadding(padding, padding, padding, padding)
        attributes.recycle()

        // Turning off child clipping keeps children visible when they draw outside this view's
        // bounds.
        clipChildren = false
    }

    fun setResource(newEffect: SimpleGalleryResource) {
        galleryResource = newEffect
        val view = findViewById<BorderedImageView>(R.id.thumbImageView)
        view.drawBorder = galleryResource.drawBorder

        //use uncheckedScale by default
        scaleX = uncheckedScale
        scaleY = uncheckedScale
    }
}
