package ui.placeholder

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable

/**
 * Placeholder with a title, an optional message and an optional icon above them; it fills the
 * available height like [MessagePlaceholder] and shows no button.
 */
@Composable
fun messagePlaceholder(title: String, message: String? = null, @DrawableRes icon: Int? = null) {
    MessagePlaceholder(title = title, message = message, painterRes = icon)
}
