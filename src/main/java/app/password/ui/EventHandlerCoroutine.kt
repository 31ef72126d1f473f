package app.password.ui

import J0.U2_2
import android.content.Context
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.focus.FocusManager
import app.errors.ExceptionSnackbarHandler
import kotlinx.coroutines.delay
import twofa.password.PasswordNavigationEvent
import twofa.password.PasswordSaveEffect
import snackbar.showSnackbarMessage
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

internal suspend fun eventHandlerCoroutine(
   effect: PasswordSaveEffect,
   focusManager: FocusManager,
   send: (PasswordNavigationEvent) -> Unit,
   snackHostState: SnackbarHostState,
   loadingFailedText: String,
   saveFailureText: String,
   ctx: Context,
   screenName: String,
   sheetState: U2_2
) {
   when (effect) {
      is PasswordSaveEffect.NavigateBack -> {
         // Focus is cleared before navigating so the keyboard is dismissed first; the short delay
         // lets that settle before the home event is sent.
         focusManager.clearFocus(false)
         delay(100L)
         send.invoke(PasswordNavigationEvent.NavigateHomeEvent)
      }
      // Every error branch clears focus first so the keyboard does not cover the snackbar.
      PasswordSaveEffect.ShowError -> {
         focusManager.clearFocus(false)
         showSnackbarMessage(snackHostState, loadingFailedText, SnackbarType.NEGATIVE)
      }
      PasswordSaveEffect.ShowSaveFailure -> {
         focusManager.clearFocus(false)
         showSnackbarMessage(snackHostState, saveFailureText, SnackbarType.NEGATIVE)
      }
      is PasswordSaveEffect.ShowCommonError -> {
         focusManager.clearFocus(false)
         // Generic errors pass the screen name so the shared handler can tag where they came from.
         ExceptionSnackbarHandler.handleException(snackHostState, effect.error, ctx, screenName)
      }
      is PasswordSaveEffect.ToggleStrengthenPasswordSheet -> {
         // collapse the sheet when it is expanded, otherwise bring it up
         if (sheetState.c() == SheetValue.Expanded) {
            sheetState.d()
         } else {
            sheetState.b()
         }
      }
   }
}
