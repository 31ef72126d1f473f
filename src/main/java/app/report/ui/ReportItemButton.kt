package app.report.ui

import app.selection.CellImageTextElement
import app.store.StoreLambda as CheckedStateLambda
import app.complaint.ComplaintOption
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import report.ReportState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import report.ComplaintSelected
import theme.AppTheme as Theme

/**
 * Renders a single selectable report category button.
 *
 * @param item the report category to render
 * @param sendAction feature-scoped action dispatcher
 */
internal class ReportItemButton(
    val item: ComplaintOption,
    val sendAction: CheckedStateLambda,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null name renders as empty text instead of failing.
        val itemName = item.name.orEmpty()

        CellImageTextElement(
            text = itemName,
            onClick = remember(sendAction, item) { { sendAction(ComplaintSelected(item)) } },
            textColor = Theme.palette.textPrimary,
            trailingIconTint = Theme.palette.onSurfaceVariant,
        )
    }
}

/**
 * The report options of the current level (ReportState.filteredComplaints), one button each; no
 * options yet (the list is still loading) adds no items.
 */
internal fun LazyListScope.reportItems(state: ReportState, sendAction: CheckedStateLambda) {
    items(state.filteredComplaints.orEmpty()) { item -> ReportItemButton(item, sendAction)(this) }
}
