package app.profile.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.content.ComposableContent3
import us.calrivo.R

/**
 * Menu body for a profile screen; three actions are passed in, and onCheckedChange controls
 * whether the menu is open.
 */
class DropdownMenuContent(
    private val onFirstAction: () -> Unit,
    private val onCheckedChange: (Boolean) -> Unit,
    private val hideSecondAction: Boolean,
    private val onSecondAction: () -> Unit,
    private val onThirdAction: () -> Unit
) : ComposableContent3 {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Each item runs its action and closes the menu
        menuItem(iconRes = R.drawable.share24,
            text = R.string.share,
            onClick = {
                onFirstAction()
                onCheckedChange(false)
            })
        // When hideSecondAction is true only two items show, share and report.
        if (!hideSecondAction) {
            // Passing false to onCheckedChange after each action closes the menu once the action
            // has run.
            // The second action blocks the user (hidden once blocked): labelled so.
            menuItem(iconRes = R.drawable.feed_menu_block,
                text = R.string.feed_menu_block,
                onClick = {
                    onSecondAction()
                    onCheckedChange(false)
                })
        }
        menuItem(iconRes = R.drawable.flag,
            text = R.string.report_user,
            onClick = {
                onThirdAction()
                onCheckedChange(false)
            })
    }
}
