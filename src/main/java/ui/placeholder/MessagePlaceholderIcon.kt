package ui.placeholder

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/**
 * Placeholder with a title, an optional message and an optional icon above them; it fills the
 * available height like [MessagePlaceholder] and shows no button.
 */
@Composable
fun messagePlaceholder(title: String, message: String? = null, @DrawableRes icon: Int? = null) {
    MessagePlaceholder(title = title, message = message, painterRes = icon)
}

/**
 * Placeholder built from resource ids: an optional title above the [text] message, an optional
 * image and an optional button given as its label and click action.
 */
@Composable
fun messagePlaceholder(
    @StringRes text: Int,
    @StringRes title: Int? = null,
    @DrawableRes image: Int? = null,
    button: Pair<String, () -> Unit>? = null,
) {
    MessagePlaceholderRes(title = title, message = text, buttonPair = button, painterRes = image)
}
