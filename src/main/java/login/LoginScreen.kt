package login

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import auth.email.AuthEmailState
import auth.email.EmailAuthRetryAction
import app.ui.buttons.SupportButton
import content.AuthEmailContent
import navigation.bar.ui.NavigationBar
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Stateless screen: all input goes out through sendAction or sendSupport, and state comes in from
 * the caller.
 */
@Composable
fun LoginScreen(
  state: AuthEmailState,
  sendAction: StoreLambda,
  sendSupport: StoreLambda,
  focusRequester: FocusRequester,
  snackbarHostState: J0.d3_2,
) {
  // The back arrow does not leave the screen; it sends EmailAuthRetryAction, the same action the
  // retry callback sends.
  StatelessContentScreen(
    snackbarHostState = snackbarHostState,
    screenContent = {
      NavigationBar(
        actions = {
          SupportButton { sendSupport(Unit) }
        },
        onBack = { sendAction(EmailAuthRetryAction) },
      )
    },
    bodyContent = {
      AuthEmailContent(state, sendAction, sendSupport, focusRequester)
    },
  )
}
