package app.report.ui

import app.selection.CellImageTextElement
import app.callbacks.CheckedStateLambda
import app.complaint.ComplaintOption
import app.ui.compose.ComposableContent3
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import report.ReportDialogAction
import theme.Theme

/**
 * Renders a single selectable report category button.
 *
 * @param item the report category to render
 * @param sendAction feature-scoped action dispatcher
 */
class ReportItemButton(
    val item: ComplaintOption,
    val sendAction: CheckedStateLambda,
) : ComposableContent3 {
    @Composable
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        // A null name renders as empty text instead of failing.
        val itemName = item.name.orEmpty()

        CellImageTextElement(
            text = itemName,
            onClick = remember(sendAction, item) { { sendAction(ReportDialogAction.ItemPicked(item)) } },
            textColor = Theme.palette.surfaceVariant,
            iconTint = Theme.palette.onSurfaceVariant,
        )
    }
}
