/*
 * Lays out the report screen as a Box that stacks the report bottom sheet, whose content
 * BottomSheetContentLambda builds from the same state and callbacks, under an inline snackbar
 * host.
 */
package app.report.ui

import app.bottomsheet.BottomSheetLayout as BottomSheetLayoutElement
import app.store.StoreLambda as CheckedStateLambda
import app.snackbar.BuildSnackbarHostInline
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import report.ReportDialogAction
import report.ReportState
import theme.AppTheme as Theme
import us.calrivo.report.domain.ComplaintObject

/**
 * Padding is applied after width, so the sheet stays 500 dp overall and its content gets 500 dp
 * minus two medium spacings.
 */
val SheetWidth = 500.dp

/**
 * Report screen body: the report bottom sheet and an inline snackbar host.
 */
@Composable
internal fun ReportBody(
    state: ReportState,
    snackbarHostState: SnackbarHostState,
    sendAction: CheckedStateLambda,
    sendExternal: (ReportDialogAction) -> Unit,
    complaintObject: ComplaintObject,
    objectId: String,
) {
    // Box draws children in declaration order, so the snackbar host, declared last, sits above the
    // sheet.
    Box {
        BottomSheetLayoutElement(
            modifier = Modifier
                .width(SheetWidth)
                .padding(horizontal = Theme.spacing.medium),
            title = stringResource(us.calrivo.R.string.report_bottom_sheet_name),
            sheetContent = BottomSheetContentLambda(
                sendAction = sendAction,
                objectId = objectId,
                sendExternal = sendExternal,
                state = state,
                complaintObject = complaintObject,
            ),
        )

        // The caller owns snackbarHostState; snackbars shown through it appear in this host.
        BuildSnackbarHostInline(snackbarHostState = snackbarHostState)
    }
}
