package ly.img.android.pesdk.utils

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * Colours of the editor's theme.
 */
object ColorUtils {
    /** The colour the theme of [context] gives [attr]; throws when the theme does not set it. */
    @JvmStatic
    @ColorInt
    fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = ThemeUtils.resolveColorAttribute(context, attr)
}
