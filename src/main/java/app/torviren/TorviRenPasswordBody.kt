/*
 * Lays out the password step as a top bar and a form, both driven by a PasswordState. User input
 * leaves only as actions: the password text goes through sendAction, both the support button and
 * the forgot-password link send SupportAction.OpenSupport through sendSupport, and the confirm tap
 * goes to the caller's onConfirmClick. Each callback is remembered with its sender as the key, so
 * recomposition reuses it until the sender changes.
 */
package app.torviren

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.input.password.PasswordErrorMessages
import app.input.password.PasswordInput
import app.password.PasswordAction
import app.password.PasswordState
import app.store.StoreLambda
import app.support.SupportAction
import app.ui.button.DefaultButton
import app.ui.buttons.SupportButton
import app.ui.compose.textResource
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle

/**
 * Top bar of the password screen: back asks whether to leave the authorization (it toggles the
 * close-authorization alert), the support button opens support.
 */
@Composable
internal fun TorviRenPasswordToolbar(
    sendAction: (PasswordAction) -> Unit,
    sendSupport: StoreLambda,
) {
    // The back callback forwards its argument cast to PasswordAction, so a value of any other type
    // would throw ClassCastException.
    NavigationBar(
        actions = { SupportButton(remember(sendSupport) { { sendSupport(SupportAction.OpenSupport) } }) },
        onBackClick = remember(sendAction) { SendActionOrExternalCallback(0) { sendAction(it as PasswordAction) } },
    )
}

/**
 * Password form: header, password field with its error text, a "forgot password" link that
 * opens support, and the confirm button driven by the state's proceed button state.
 */
@Composable
internal fun TorviRenPasswordContent(
    state: PasswordState,
    sendAction: (PasswordAction) -> Unit,
    sendSupport: StoreLambda,
    onConfirmClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemedSurface.palette.horizontalPadding),
    ) {
        TitledContent(stringResource(R.string.password).uppercase())
        // Each keystroke only sends PasswordTextChanged. The field shows state.passwordInputState,
        // so the text changes only when the store emits a new state.
        PasswordInput(
            state = state.passwordInputState,
            placeholder = stringResource(R.string.password),
            onValueChange = remember(sendAction) { { text: String -> sendAction(PasswordAction.PasswordTextChanged(text)) } },
            label = "PASSWORD_INPUT",
            contentState = PasswordErrorMessages.errorMessage(state.passwordError),
        )
        // The link action ignores the clicked link's String and always opens support.
        ClickableText(
            modifier = Modifier.padding(top = ThemedSurface.spacing.verticalPadding),
            text = textResource(R.string.two_fa_verify_password_forgot),
            textStyle = ThemedSurface.typography.captionRegular,
            linkStyle = LinkStyle(ThemedSurface.componentTheme.textInteractive),
            action = remember(sendSupport) { { _: String -> sendSupport(SupportAction.OpenSupport) } },
        )
        // The weighted spacer takes the Column's leftover height and pushes the button to the
        // bottom, which needs a bounded parent height.
        Spacer(Modifier.weight(1f))
        // Whether the button is enabled or loading comes only from state.proceedButtonState.
        DefaultButton(
            modifier = Modifier.testTag("CONFIRM_BUTTON").fillMaxWidth(),
            textRes = R.string.two_fa_verify_password_button,
            onClick = onConfirmClick,
            buttonState = state.proceedButtonState,
            buttonStyle = ButtonStyle.PRIMARY,
        )
        Spacer(Modifier.padding(bottom = ThemedSurface.spacing.verticalPadding))
    }
}
