/*
 * Collects password-save effects from the store's channel and turns each into UI work: a
 * navigation event, an error snackbar or toggling the strengthen-password sheet. The composable
 * reads the focus manager, context and both limit messages during composition. It then passes
 * them, with each effect, into the suspend handler, since composition locals and string resources
 * are read only in composition.
 */
package app.password.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as U2_2
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import twofa.password.PasswordNavigationEvent
import twofa.password.PasswordSaveEffect
import app.store.EventChannel
import us.calrivo.R

object EventHandler {
   @OptIn(ExperimentalMaterial3Api::class)
   @Composable
   fun show(eventDispatcher: EventChannel<PasswordSaveEffect>, sendExternal: (PasswordNavigationEvent) -> Unit, snackbarHostState: SnackbarHostState, strengthenPasswordBottomSheetState: U2_2, screenName: String) {
      val focusManager: FocusManager = LocalFocusManager.current
      // Resolved once here and handed on as plain text for the negative snackbars shown on the
      // loading effects.
      val exceedAttemptsText: String = stringResource(R.string.request_verification_exceed_attempts)
      val limitReachedText: String = stringResource(R.string.request_verification_limit_reached)
      val ctx: Context = LocalContext.current
      eventDispatcher.collectOnUi { effect ->
         eventHandlerCoroutine(
            effect,
            focusManager,
            sendExternal,
            snackbarHostState,
            limitReachedText,
            exceedAttemptsText,
            ctx,
            screenName,
            strengthenPasswordBottomSheetState
         )
      }
   }
}
