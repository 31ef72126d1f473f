package login

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import auth.email.AuthEmailEffect
import auth.email.AuthEmailEffect.Dismissed
import auth.email.AuthEmailEffect.OpenConfirmScreenAuth
import auth.email.AuthEmailEffect.ShowError
import app.screens.AuthEmailCodeConfirmDestination
import errors.handleException
import app.store.EventChannel
import us.calrivo.core.navigation.getScreen

@Composable
fun EventHandler(
  eventDispatcher: EventChannel<AuthEmailEffect>,
  snackbarHostState: J0.d3_2,
  navigator: Y4.b_2,
  screenName: String,
) {
  // Read during composition because CompositionLocals are not readable inside the collector
  // lambda.
  val focusManager = LocalFocusManager.current
  val context = LocalContext.current
  // Effects are collected only while the lifecycle is active, so each one navigates or reports at
  // most once.
  eventDispatcher.collectWithLifecycle { event: AuthEmailEffect ->
    when (event) {
      is Dismissed -> navigator.c()

      is OpenConfirmScreenAuth -> navigator.d(AuthEmailCodeConfirmDestination(event.email).getScreen())

      is ShowError -> {
        // Focus is cleared before the error snackbar, which dismisses the keyboard so the message
        // stays visible.
        focusManager.clearFocus(false)
        // Passing screenName tags the reported error with the screen it came from.
        snackbarHostState.handleException(
          throwable = event.error,
          context = context,
          screen = screenName,
        )
      }
    }
  }
}
