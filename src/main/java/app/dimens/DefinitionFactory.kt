package app.dimens

import android.content.res.Resources

/**
 * Converts sizes given in dp to pixels of this device's screen.
 */
object DefinitionFactory {
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
