/*
 * Shows a placeholder with the paging-list icon and the title, passing the subtitle as its message
 * only when one is given.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import ui.placeholder.messagePlaceholder
import us.calrivo.R

@Composable
fun TitleWithSubtitle(title: String, subtitle: String? = null) {
    (if (subtitle == null) messagePlaceholder(
        title = title,
        icon = R.drawable.paging_list_placeholder,
    ) else messagePlaceholder(
        title = title,
        message = subtitle,
        icon = R.drawable.paging_list_placeholder,
    ))
}
