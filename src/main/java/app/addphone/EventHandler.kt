/*
 * Turns one-off add-phone events into UI side effects by collecting the event channel and handling
 * each event by type. Country-picker events open or hide the bottom sheet. Keyboard events request
 * or clear focus. The survey event pushes a new screen. Error events end in snackbars, either
 * through the shared exception handler or through a phone-specific message.
 */
package app.addphone

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import Hn.AddPhoneAction as AddPhoneEvent
import app.errors.handleException
import app.screens.JalraNexDestination
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import kotlinx.coroutines.delay
import cafe.adriel.voyager.navigator.Navigator
import us.calrivo.R
import us.calrivo.core.navigation.getScreen
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.phone.add.domain.AddPhoneException

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventHandler(
    eventDispatcher: EventChannel<AddPhoneEvent>,
    snackbarHostState: SnackbarHostState,
    bottomSheetState: SheetState,
    focusRequester: FocusRequester,
    navigator: Navigator,
    screenName: String
) {
    // The context and focus manager are read here, during composition, because the collector block
    // below is not composable and can only capture them.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The block calls suspend functions (sheet expand and hide, delay), so collectOnUi must run it
    // in a coroutine.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            AddPhoneEvent.OpenCountryPickDialog -> bottomSheetState.expand()
            AddPhoneEvent.CloseCountryPickDialog -> bottomSheetState.hide()
            AddPhoneEvent.ShowKeyBoard -> {
                // Waits 1000 ms so the target field can be composed and attached before focus is
                // requested.
                delay(1000)
                focusRequester.requestFocus()
            }
            // With force set to false, an element that refuses to give up focus keeps it.
            AddPhoneEvent.CloseKeyBoard -> focusManager.clearFocus(false)
            is AddPhoneEvent.NavigateSurvey -> {
                // The survey screen is pushed on top, so going back returns to this screen.
                navigator.push(getScreen(JalraNexDestination))
            }
            is AddPhoneEvent.ShowCommonError -> {
                handleException(
                    snackbarHostState,
                    event.error,
                    context,
                    screenName
                )
            }
            is AddPhoneEvent.ShowPhoneAddError -> {
                // This is a `when` expression without `else`, so it must cover every
                // AddPhoneException subtype. For example, InvalidPhoneException maps to
                // phone_format_error. A new subtype will not compile until it is mapped here.
                val messageResId: Int =
                    when (event.error) {
                        is AddPhoneException.AlreadyUsedPhoneException -> R.string.phone_used_error
                        is AddPhoneException.InvalidPhoneException -> R.string.phone_format_error
                        is AddPhoneException.UserDeletedException -> R.string.user_deleted_error
                        is AddPhoneException.UserNotFoundException -> R.string.user_not_found_error
                    }
                val errorMessage = context.getString(messageResId)
                // The message is shown as a NEGATIVE snackbar.
                snackbarHostState.showSnackbarMessage(
                    errorMessage,
                    SnackbarType.NEGATIVE
                )
            }
        }
    }
}
