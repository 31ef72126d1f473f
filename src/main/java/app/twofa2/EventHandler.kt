/*
 * Collects one-shot password screen effects from the event channel and turns each into a UI side
 * effect: an alert, an error snackbar, a back navigation, exception handling or toggling the
 * strengthen-password sheet. The error text, focus manager and context are read here in
 * composition and captured by the collector.
 */
package app.twofa2

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import app.extensions.showAlert
import app.password3.PasswordEffect
import app.password3.PasswordNavigation
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import kotlinx.coroutines.delay
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.R

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<PasswordEffect>,
    sendExternal: (PasswordNavigation) -> Unit,
    snackbarHostState: SnackbarHostState,
    strengthenPasswordBottomSheetState: SheetState,
    screenName: String,
) {
    val focusManager = LocalFocusManager.current

    // The message is resolved once during composition, so TimeOutError can show it without a
    // resource lookup inside the collector.
    val defaultErrorMessage = stringResource(R.string.tfa2Module_bubble_common_error)
    val context = LocalContext.current

    eventDispatcher.collectOnUi { effect ->
        when (effect) {
            is PasswordEffect.ShowDontForgetPasswordDialog -> {
                // Only the title is set on this alert; tracking is disabled, and the screen name
                // and the "TFADontForget" key are passed along with it.
                context.showAlert(
                    screenName,
                    "TFADontForget",
                    AlertTrack.TrackType.Disabled,
                    init = { setTitleRes(R.string.dont_forget_password_title) }
                )
            }

            PasswordEffect.TimeOutError -> {
                // Focus is cleared before the snackbar so no text field keeps focus while the
                // message shows.
                focusManager.clearFocus()
                snackbarHostState.showSnackbarMessage(defaultErrorMessage, SnackbarType.NEGATIVE)
            }

            is PasswordEffect.OpenSuccessScreen -> {
                focusManager.clearFocus()
                // Success leaves this screen by sending BackNavigation to the external handler,
                // after a 100 ms pause that follows clearing focus.
                delay(100L)
                sendExternal(PasswordNavigation.BackNavigation)
            }

            is PasswordEffect.ShowCommonError -> {
                focusManager.clearFocus()
                // The exception itself, not the default message, goes to the shared handler
                // together with the snackbar host, the context and the screen name.
                handleException(
                    snackbarHostState,
                    effect.e,
                    context,
                    screenName
                )
            }

            is PasswordEffect.ChangeStrengthenPasswordDialogVisibility -> {
                with(strengthenPasswordBottomSheetState) {
                    // This is a toggle: a fully expanded sheet is hidden, and a sheet in any other
                    // state is expanded.
                    if (currentValue == SheetValue.Expanded) hide()
                    else expand()
                }
            }
        }
    }
}
