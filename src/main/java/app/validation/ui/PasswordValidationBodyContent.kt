/*
 * Renders a password entry form in Compose from one PasswordValidationState, sending user actions
 * outward as events. The state supplies the input text, the error shown under the field and the
 * submit button's state. Typing and submit both go through onTextChange as PasswordEvent values,
 * while the forgotten-password link sends SupportAction.OpenSupport through onLinkClick. The class
 * holds no state of its own and only reads what it was built with.
 */
package app.validation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda
import app.support.SupportAction
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.input.password.PasswordInput
import app.input.password.PasswordErrorMessages
import app.ui.button.DefaultButton
import app.ui.compose.textResource
import password.validation2.PasswordEvent
import password.validation2.PasswordValidationState
import theme.AppTheme
import us.calrivo.R

/**
 * Password input form for [PasswordValidationBody].
 */
internal class PasswordValidationBodyContent(
    val state: PasswordValidationState,
    val onTextChange: StoreLambda,
    val onLinkClick: StoreLambda
) {
    /**
     * The invoke operator lets callers draw the form by calling the instance like a composable.
     * Because state is a val, showing newer state needs a new instance built with it.
     */
    @Composable
    operator fun invoke() {

        // Padding comes before fillMaxSize, so the column fills the space left inside the
        // horizontal screen padding.
        val modifier = Modifier.padding(horizontal = AppTheme.dimens.screenPadding).fillMaxSize()

        Column(modifier = modifier) {
            // The header reuses the same string as the field label, shown in upper case.
            Header(text = stringResource(R.string.password).uppercase())

            // Each edit sends PasswordTextChanged carrying the field's whole new text. The error
            // text is looked up from state.passwordError.
            PasswordInput(
                state = state.passwordInputState,
                label = stringResource(R.string.password),
                placeholder = stringResource(R.string.password),
                onValueChange = { onTextChange(PasswordEvent.PasswordTextChanged(it)) },
                contentState = PasswordErrorMessages.errorMessage(state.passwordError)
            )

            // Link taps open support through onLinkClick, a separate sender from the one that
            // handles typing and submit.
            ClickableText(
                modifier = Modifier.padding(top = AppTheme.dimens.smallPadding),
                text = textResource(R.string.two_fa_verify_password_forgot),
                color = AppTheme.colors.textSecondary,
                textStyle = AppTheme.typography.captionRegular,
                linkStyle = LinkStyle(AppTheme.colors.textInteractive),
                action = { onLinkClick(SupportAction.OpenSupport) }
            )

            // Sets a gap of one screen padding between the link and the submit button.
            Spacer(Modifier.height(AppTheme.dimens.screenPadding))

            // Submit asks to validate the typed text. Whether the button can be pressed comes from
            // state.proceedButtonState.
            DefaultButton(
                textRes = R.string.two_fa_verify_password_button,
                onClick = { onTextChange(PasswordEvent.ValidationRequested(state.passwordInputState.text)) },
                buttonState = state.proceedButtonState
            )
        }
    }
}
