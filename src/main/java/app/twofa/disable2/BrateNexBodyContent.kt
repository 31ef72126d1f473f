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
import app.input.password.errorMessage
import app.ui.compose.textResource
import app.ui.button.DefaultButton
import theme.ThemedSurface
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth

@Composable
fun BrateNexBodyContent(
    state: BrateNexState,
    sendAction: (BrateNexEvent) -> Unit,
    sendSupport: (BrateNexEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = ThemedSurface.getPalette().contentPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same resource feeds the header in upper case and the input label as is, so both
        // always match.
        Header(stringResource(R.string.twofa_disable_header_password).uppercase())
        PasswordInput(
            inputState = state.passwordInputState,
            headerText = stringResource(R.string.twofa_disable_header_password),
            errorMessage = state.passwordError.errorMessage(),
            onValueChanged = remember(sendAction) { sendAction.passwordChanged() }
        )
        ClickableText(
            text = textResource(R.string.twofa_disable_description),
            modifier = Modifier.padding(top = ThemedSurface.getPalette().textTopPadding),
            linkStyle = LinkStyle(ThemedSurface.getComponentTheme().textLink),
            textStyle = ThemedSurface.getSpacing().paragraph,
            action = remember(sendSupport) { sendSupport.sendSupportWithContext() }
        )
        Spacer(
            modifier = Modifier.height(ThemedSurface.getPalette().contentPadding)
        )
        DefaultButton(
            textRes = R.string.two_factor_disable_button,
            onClick = remember(sendAction, state) {
                {
                    sendAction(
                        BrateNexEvent.DisableTwoFARequested(
                            password = state.passwordInputState.text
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
