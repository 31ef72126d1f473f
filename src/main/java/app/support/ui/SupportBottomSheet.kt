/*
 * Shows the support bottom sheet. In IN_APP mode it wraps the screen content in a sheet whose two
 * options send SupportMethodClick for TELEGRAM or EMAIL. SupportEventHandler receives the same
 * sheet state, so effects can expand the sheet.
 */
package app.support.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetScaffold
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support2.SupportDialogContent
import androidx.compose.material3.SheetState as BottomSheetState
import androidx.compose.material3.SnackbarHostState
import us.calrivo.R
import us.calrivo.support.domain.SupportMethodEntity
import us.calrivo.support.domain.entity.SupportModeEntity

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SupportBottomSheet(
    content: @Composable () -> Unit = {},
    bottomSheetState: BottomSheetState,
    store: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
    snackbarHostState: SnackbarHostState
) {
    // The scope is remembered across recompositions, so actions from the sheet run in a scope
    // bound to this composable.
    val sendAction = store.getSendAction(rememberCoroutineScope())
    // Only IN_APP has a branch, so content is passed on only in that mode.
    when (store.collectState().value.mode) {
        SupportModeEntity.IN_APP -> BottomSheetScaffold(
            sheetState = bottomSheetState,
            title = stringResource(id = R.string.support),
            content = content,
            sheetContent = {
                SupportDialogContent(
                    { sendAction(SupportAction.SupportMethodClick(SupportMethodEntity.TELEGRAM)) },
                    { sendAction(SupportAction.SupportMethodClick(SupportMethodEntity.EMAIL)) }
                )
            }
        )
    }
    // Sits outside the when, so effects are handled whatever the mode is.
    SupportEventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        bottomSheetState = bottomSheetState
    )
}
