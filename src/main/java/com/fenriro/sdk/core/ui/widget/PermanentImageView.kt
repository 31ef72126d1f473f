package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Custom [AppCompatImageView] implementation for ignore setImageXYZ and setBackgroundXYZ methods when [permanentState] is true.
 */
class PermanentImageView constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    /**
     * If true this View ignore setImageXYZ and setBackgroundXYZ methods.
     */
    var permanentState = false

    /**
     * Each image setter checks the flag itself, so an image set while permanentState is true is
     * dropped and not queued for later.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        if (!permanentState) {
            super.setImageDrawable(drawable)
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (!permanentState) {
            super.setImageBitmap(bm)
        }
    }

    override fun setImageResource(resId: Int) {
        if (!permanentState) {
            super.setImageResource(resId)
        }
    }

    /**
     * Only the resource form of the background setter is guarded here; other background setters
     * pass straight through.
     */
    override fun setBackgroundResource(resid: Int) {
        if (!permanentState) {
            super.setBackgroundResource(resid)
        }
    }
}
