/*
 * Builds a PIN entry screen: the top bar's back button sends PinCodeEvent.Dismissed, and a
 * scrollable column shows an upper-cased title above the PinCode input. The input's state is a
 * remembered MutableState that starts with an empty code, four digits and the idle content state.
 * Each keystroke goes through PinCodeInputLambda variant 0. That lambda writes the code into the
 * state and, once the length equals the digit count, submits it from the remembered coroutine
 * scope.
 */
package pincode2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.pin.PinCodeEvent
import app.pincode.ui.PinCode
import app.pincode.PinCodeState
import app.pincode.ContentState
import theme.AppTheme
import navigation.bar.ui.NavigationBar
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.R

@Composable
fun AddPinCodeBody(
    sendExternal: (PinCodeEvent) -> Unit,
) {
    // remember keeps this state across recompositions; without it every recomposition would reset
    // the typed code to empty. With a digit count of 4, the fourth typed digit triggers
    // submission.
    val pinCodeState = remember { mutableStateOf(PinCodeState("", 4, ContentState.IdleState)) }
    // This scope is tied to the composition, so a delayed submit still pending when the screen
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    StatelessContentScreen(
        topBar = {
            NavigationBar(
                onBackClick = {
                    sendExternal(PinCodeEvent.Dismissed)
                })
        },
        content = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title is shown in upper case.
                Text(
                    text = stringResource(R.string.auth_pin_code_label).uppercase(),
                    modifier = Modifier.padding(
                        top = AppTheme.dimensions.titleTopPadding,
                        bottom = AppTheme.dimensions.titleBottomPadding,
                    ),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.titleLargeCaps,
                )
                // Reading pinCodeState.value here makes this block recompose whenever the lambda
                // stores a new code.
                PinCode(
                    pinCodeState = pinCodeState.value,
                    onCodeEntered = PinCodeInputLambda(pinCodeState, scope, sendExternal, 0),
                )
            }
        })
}
