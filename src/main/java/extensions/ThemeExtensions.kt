package extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The resource id the current theme assigns to [attr] (a style, drawable or colour reference).
 * Fails with IllegalArgumentException when the theme does not define the attribute.
 */
fun Context.resolveThemeAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    require(theme.resolveAttribute(attr, value, true)) {
        "Theme attribute ${resources.getResourceName(attr)} is not set"
    }
    // A reference attribute resolves to its resource id; a plain value has none, so its data is returned.
    return if (value.resourceId != 0) value.resourceId else value.data
}
