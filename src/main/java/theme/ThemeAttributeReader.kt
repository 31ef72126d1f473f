package theme

import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue

/**
 * Reads the styled attributes [typedArray] of a view; values that still point at a theme attribute
 * are resolved through [theme].
 */
class ThemeAttributeReader(val theme: Resources.Theme, val typedArray: TypedArray) {

    fun getBoolean(index: Int, default: Boolean): Boolean = typedArray.getBoolean(index, default)

    fun getFloat(index: Int, default: Float): Float = typedArray.getFloat(index, default)

    fun getDimension(index: Int, default: Float): Float = typedArray.getDimension(index, default)

    /** An integer, or a colour when the attribute holds one (directly, as a resource or through the theme). */
    fun getInt(index: Int, default: Int): Int {
        val value = TypedValue()
        if (!typedArray.getValue(index, value)) return default
        if (value.type == TypedValue.TYPE_ATTRIBUTE && !theme.resolveAttribute(value.data, value, true)) {
            return default
        }
        return when {
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT -> value.data
            value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT -> value.data
            value.resourceId != 0 -> typedArray.resources.getColor(value.resourceId, theme)
            else -> default
        }
    }
}
