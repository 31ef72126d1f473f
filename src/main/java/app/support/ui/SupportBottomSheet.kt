package app.support.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetScaffold
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support2.supportDialogContent
import ui.layout.BottomSheetState
import ui.layout.SnackbarHostState
import us.calrivo.support.domain.entity.SupportModeEntity

/**
 * Shows the support sheet around the given content and always installs the effect handler, so
 * store effects are handled whatever the support mode is.
 */
@Composable
internal fun SupportBottomSheet(
    content: @Composable () -> Unit = {},
    bottomSheetState: BottomSheetState,
    store: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
    snackbarHostState: SnackbarHostState
) {
    val sendAction = store.getSendAction()
    // Only IN_APP renders the scaffold; any other mode draws neither the sheet nor the content
    // passed in.
    when (store.state.mode) {
        SupportModeEntity.IN_APP -> BottomSheetScaffold(
            sheetState = bottomSheetState,
            sheetTitle = stringResource(id = R.string.support),
            content = content,
            sheetContent = {
                supportDialogContent(sendAction.asSendSupport(), sendAction::invoke)
            }
        )
    }
    // Kept outside the when so effects are still collected when no sheet is drawn.
    SupportEventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        bottomSheetState = bottomSheetState
    )
}
