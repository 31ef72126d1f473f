/*
 * Lays out the e-mail code screen and passes everything straight through. The caller's state and
 * onAction go unchanged to EnterEmailCodeContentElement, together with the focus requester and
 * sendSupport. The top bar only reports back presses, as EmailAddNavigation.Back through
 * sendExternal. The snackbar host also comes from the caller, so messages shown by the caller's
 * effect handling appear in this frame.
 */
package us.calrivo.email.add.ui.compose.enterCode

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda
import app.support.SupportAction
import email.verification.presentation.EmailAddNavigation
import email.verification.presentation.EnterEmailCodeState
import enterCode.EnterEmailCodeContentElement
import navigation.bar.ui.NavigationBar
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/** The code screen's frame: a top bar whose back leaves the screen, the snackbar host and the code content. */
@Composable
fun EnterEmailCodeContent(
    state: EnterEmailCodeState,
    onAction: StoreLambda,
    focusRequester: FocusRequester,
    snackbarHostState: SnackbarHostState,
    sendSupport: (SupportAction) -> Unit,
    sendExternal: (EmailAddNavigation) -> Unit,
) {
    // Nothing here is remembered, so each recomposition rebuilds the bar and content lambdas from
    // the current parameters.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(
                title = stringResource(id = R.string.add_email_title),
                onBackClick = { sendExternal(EmailAddNavigation.Back) }
            )
        },
        content = { EnterEmailCodeContentElement(state, onAction, focusRequester, sendSupport) }
    )
}
