package app.validation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.callbacks.PasswordActions
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.input.password.PasswordInput
import app.input.password.passwordErrorMessage
import app.ui.button.DefaultButton
import app.ui.compose.textResource
import password.validation2.PasswordValidationState
import theme.AppTheme

/**
 * Password input form for [PasswordValidationBody].
 */
internal class PasswordValidationBodyContent(
    val state: PasswordValidationState,
    val onTextChange: PasswordActions,
    val onLinkClick: PasswordActions
) {
    @Composable
    operator fun invoke() {

        // Padding comes before fillMaxSize, so the inset sits inside the full-screen area and the
        // content fills what remains.
        val modifier = Modifier.padding(horizontal = AppTheme.dimens.screenPadding).fillMaxSize()

        Column(modifier = modifier) {
            // This is the same string resource as the input label below. uppercase() uses the
            // invariant locale, so the header's casing does not change with the device language.
            ValidationHeader(title = stringResource(2131953065).uppercase())

            PasswordInput(
                inputState = state.passwordInputState,
                label = stringResource(2131953065),
                onInputChange = { onTextChange.onInput(it) },
                error = passwordErrorMessage(state.passwordError)
            )

            // Link taps go to onLinkClick, a separate PasswordActions from the one that handles
            // typing and submit.
            ClickableText(
                modifier = Modifier.padding(top = AppTheme.dimens.smallPadding),
                text = textResource(2131953066),
                color = AppTheme.colors.textSecondary,
                textStyle = AppTheme.typography.body,
                linkStyle = LinkStyle(AppTheme.colors.link),
                action = { onLinkClick.onInput(it) }
            )

            Spacer(Modifier.height(AppTheme.dimens.screenPadding))

            // Submit passes the whole state rather than only the text. Whether the button can be
            // pressed comes from state.buttonState.
            DefaultButton(
                textRes = 2131951998,
                onClick = { onTextChange.onSubmit(state) },
                buttonState = state.buttonState
            )
        }
    }
}
