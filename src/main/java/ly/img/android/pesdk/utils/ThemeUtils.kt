package ly.img.android.pesdk.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Reads values of the current theme.
 */
object ThemeUtils {

    /**
     * The colour the theme of [context] gives the attribute [attr] (a colour or a colour resource);
     * throws when the theme does not set it.
     */
    @JvmStatic
    @ColorInt
    fun resolveColorAttribute(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            throw IllegalArgumentException("Theme attribute ${context.resources.getResourceEntryName(attr)} is not set")
        }
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
