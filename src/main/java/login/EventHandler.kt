/*
 * Collects one-shot auth email effects and turns each one into navigation or an error message. A
 * dismissal pops the current screen. A confirm request pushes the code-confirmation screen for the
 * submitted email. An error clears focus, then shows the exception via the snackbar host, tagged
 * with screenName.
 */
package login

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import auth.email.AuthEmailEffect
import auth.email.AuthEmailEffect.Dismissed
import auth.email.AuthEmailEffect.OpenConfirmScreenAuth
import auth.email.AuthEmailEffect.ShowError
import app.screens.AuthEmailCodeConfirmDestination
import app.errors.handleException
import cafe.adriel.voyager.navigator.Navigator
import app.store.EventChannel
import us.calrivo.core.navigation.getScreen

@Composable
internal fun EventHandler(
  eventDispatcher: EventChannel<AuthEmailEffect>,
  snackbarHostState: SnackbarHostState,
  navigator: Navigator,
  screenName: String,
) {
  // Captured during composition so the event handler below can use them.
  val focusManager = LocalFocusManager.current
  val context = LocalContext.current
  eventDispatcher.collectOnUi { event: AuthEmailEffect ->
    when (event) {
      is Dismissed -> navigator.pop()

      is OpenConfirmScreenAuth -> navigator.push(AuthEmailCodeConfirmDestination(event.email).getScreen())

      is ShowError -> {
        // With force = false, a focused element that declines to release focus keeps it.
        focusManager.clearFocus(false)
        handleException(
          snackbarHostState,
          event.error,
          context,
          screenName,
        )
      }
    }
  }
}
