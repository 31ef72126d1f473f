package app.ui.content

import androidx.compose.runtime.Composable
import ui.placeholder.messagePlaceholder

@Composable
fun TitleWithSubtitle(title: String, subtitle: String? = null) {
    (if (subtitle == null) messagePlaceholder(
        title = title,
        icon = 2131231027,
    ) else messagePlaceholder(
        title = title,
        message = subtitle,
        icon = 2131231027,
    ))
}
