/*
 * Lays out the email login screen as a stateless content screen. A navigation bar with a support
 * button sits on top, the email auth form is the content, and the snackbar host is shared with the
 * event handler.
 */
package login

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import auth.email.AuthEmailState
import auth.email.EmailAuthRetryAction
import app.ui.buttons.SupportButton
import authemail.AuthEmailContentElement
import app.support.SupportAction
import navigation.bar.ui.NavigationBar
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
internal fun LoginScreen(
  state: AuthEmailState,
  sendAction: StoreLambda,
  sendSupport: StoreLambda,
  focusRequester: FocusRequester,
  snackbarHostState: SnackbarHostState,
) {
  // Back does not pop the navigator here; it only dispatches EmailAuthRetryAction. The support
  // button sends OpenSupport through sendSupport, and the form receives both lambdas.
  StatelessContentScreen(
    snackbarHostState = snackbarHostState,
    topBar = {
      NavigationBar(
        actions = {
          SupportButton { sendSupport(SupportAction.OpenSupport) }
        },
        onBackClick = { sendAction(EmailAuthRetryAction) },
      )
    },
    content = {
      AuthEmailContentElement(state, sendAction, sendSupport, focusRequester)
    },
  )
}
