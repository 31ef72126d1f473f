package app.password.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as U2_2
import android.content.Context
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.focus.FocusManager
import app.errors.ExceptionSnackbarHandler
import kotlinx.coroutines.delay
import twofa.password.PasswordNavigationEvent
import twofa.password.PasswordSaveEffect
import app.snackbar.showSnackbarMessage
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun eventHandlerCoroutine(
   effect: PasswordSaveEffect,
   focusManager: FocusManager,
   send: (PasswordNavigationEvent) -> Unit,
   snackHostState: SnackbarHostState,
   limitReachedText: String,
   exceedAttemptsText: String,
   ctx: Context,
   screenName: String,
   sheetState: U2_2
) {
   when (effect) {
      // The password was changed: leave for home.
      PasswordSaveEffect.ShowSuccess -> {
         // Focus is cleared before navigating so the keyboard is dismissed first; the short delay
         // lets that settle before the home event is sent.
         focusManager.clearFocus(false)
         delay(100L)
         send.invoke(PasswordNavigationEvent.NavigateHomeEvent)
      }
      // Cancel leaves the flow without a change.
      PasswordSaveEffect.NavigateBack -> send.invoke(PasswordNavigationEvent.NavigateBackEvent)
      // Every error branch clears focus first so the keyboard does not cover the snackbar.
      // HideLoading is sent when the validation limit is reached, ShowLoading when the attempts
      // are exceeded.
      PasswordSaveEffect.HideLoading -> {
         focusManager.clearFocus(false)
         showSnackbarMessage(snackHostState, limitReachedText, SnackbarType.NEGATIVE)
      }
      PasswordSaveEffect.ShowLoading -> {
         focusManager.clearFocus(false)
         showSnackbarMessage(snackHostState, exceedAttemptsText, SnackbarType.NEGATIVE)
      }
      is PasswordSaveEffect.ShowCommonError -> {
         focusManager.clearFocus(false)
         // Generic errors pass the screen name so the shared handler can tag where they came from.
         ExceptionSnackbarHandler.handleException(snackHostState, effect.e, ctx, screenName)
      }
      is PasswordSaveEffect.ToggleStrengthenPasswordSheet -> {
         // collapse the sheet when it is expanded, otherwise bring it up
         if (sheetState.currentValue == SheetValue.Expanded) {
            sheetState.hide()
         } else {
            sheetState.expand()
         }
      }
   }
}
