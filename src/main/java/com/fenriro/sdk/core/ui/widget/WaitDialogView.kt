/*
 * FrameLayout that inflates the wait dialog layout and is clickable and focusable, so touches on
 * it are consumed rather than reaching views behind. showOverlay reveals the blur and image views,
 * setText fills the note view, and hiding with GONE clears the image bitmap.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import n7.layoutInflater
import us.calrivo.R
import y6.ImageLoader

/**
 * Component that display image over blurred backdrop and show passed text.
 */
class WaitDialogView constructor(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    lateinit var imageLoader: ImageLoader

    init {
        context.layoutInflater.inflate(R.layout.layout_wait_dialog, this)
        isClickable = true
        isFocusable = true
    }

    /**
     * Looks the views up on each call rather than caching them.
     */
    fun showOverlay() {
        findViewById<BlurView>(R.id.waitDialogBlurView).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.waitDialogImageView).visibility = View.VISIBLE
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            // Only GONE clears the bitmap; INVISIBLE keeps the image.
            findViewById<AppCompatImageView>(R.id.waitDialogImageView).setImageBitmap(null)
        }
        super.setVisibility(visibility)
    }

    fun setText(@StringRes textResId: Int) {
        findViewById<TextView>(R.id.waitDialogNoteView).setText(textResId)
    }
}
