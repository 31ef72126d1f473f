/*
 * Lays out the password step of the two-factor disable flow as a padded, full-width column. It
 * shows a header, a password field, a description with a support link, a spacer and a centred
 * primary button. The function holds no state of its own: every shown value is read from
 * BrateNexState. User input leaves through two callbacks. Typing sends PasswordTextChanged through
 * sendAction, the link sends SupportAction.OpenSupport through sendSupport, and the button sends
 * DisableTwoFARequested with the field's current text.
 */
package app.twofa.disable2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui2.Header
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.input.password.PasswordInput
import app.input.password.PasswordErrorMessages
import app.ui.compose.textResource
import app.ui.button.DefaultButton
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.R
import theme.ThemedSurface
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth

@Composable
fun BrateNexBodyContent(
    state: BrateNexState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = ThemedSurface.getPalette().contentPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header reuses the field's label string, uppercased.
        Header(stringResource(R.string.twofa_disable_header_password).uppercase())
        // The field's text comes from state.passwordInputState, so what is typed shows only after
        // the store applies PasswordTextChanged. The message under the field is mapped from
        // state.passwordError.
        PasswordInput(
            state = state.passwordInputState,
            label = stringResource(R.string.twofa_disable_header_password),
            placeholder = stringResource(R.string.twofa_disable_header_password),
            contentState = PasswordErrorMessages.errorMessage(state.passwordError),
            onValueChange = remember(sendAction) { { text: String -> sendAction(BrateNexEvent.PasswordTextChanged(text)) } }
        )
        // The link's string argument is ignored, so tapping any link in the description opens
        // support.
        ClickableText(
            text = textResource(R.string.twofa_disable_description),
            modifier = Modifier.padding(top = ThemedSurface.getSpacing().verticalPadding),
            linkStyle = LinkStyle(ThemedSurface.getComponentTheme().textInteractive),
            textStyle = ThemedSurface.getTypography().bodyParagraphRegular,
            action = remember(sendSupport) { { _: String -> sendSupport(SupportAction.OpenSupport) } }
        )
        Spacer(
            modifier = Modifier.height(ThemedSurface.getPalette().contentPadding)
        )
        // Whether the button is enabled or busy is decided by the store through
        // state.proceedButtonState, not here.
        DefaultButton(
            textRes = R.string.two_factor_disable_button,
            onClick = remember(sendAction, state) {
                {
                    // The lambda is remembered on state as well as sendAction, so it is rebuilt on
                    // each new state and sends the password as it currently stands. Keyed on
                    // sendAction alone, it would keep sending the text captured at first
                    // composition.
                    sendAction(
                        BrateNexEvent.DisableTwoFARequested(
                            text = state.passwordInputState.text
                        )
                    )
                }
            },
            buttonState = state.proceedButtonState,
            buttonWidth = ButtonWidth.Full,
            buttonStyle = ButtonStyle.PRIMARY,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
