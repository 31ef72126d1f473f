/*
 * Applies color and drawable resources to a TextView, resolving them through ContextCompat with
 * the view's context.
 */
package app.extensions

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(@ColorRes colorResId: Int) {
    setTextColor(ContextCompat.getColor(context, colorResId))
}

/**
 * A null id clears the start drawable, and the other three sides are always cleared.
 */
fun TextView.setStartDrawable(@DrawableRes drawableResourceId: Int?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawableResourceId?.let { ContextCompat.getDrawable(context, it) },
        null, null, null)
}
