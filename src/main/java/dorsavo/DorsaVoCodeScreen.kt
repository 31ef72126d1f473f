package dorsavo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import navigation.bar.ui.NavigationBar
import app.pin.PinSettingsEvent
import app.pin.DorsaVoCodeState
import app.pincode.ui.PinCode
import app.pincode.ContentState
import app.callbacks.ActionDispatchFunction1
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Second PIN entry screen: every PIN action is forwarded together with hash, so the handler can
 * compare this entry against it.
 */
@Composable
fun DorsaVoCodeScreen(
    sendExternal: (PinSettingsEvent) -> Unit,
    sendAction: ActionDispatchFunction1<DorsaVoCodeAction, Unit>,
    state: DorsaVoCodeState,
    snackbarHostState: SnackbarHostState,
    hash: String
) {
    // The bottom bar always asks to confirm exit, like ErrorSkipped, so leaving mid-setup is never
    // silent.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        bottomBar = {
            NavigationBar(
                onClick = {
                    sendExternal(PinSettingsEvent.OpenSettings(confirmExit = true))
                }
            )
        },
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(
                    top = ThemedSurface.dimens.textTopPadding,
                    bottom = ThemedSurface.dimens.textBottomPadding
                ),
                color = ThemedSurface.colors.headerText,
                style = ThemedSurface.typography.header,
                text = stringResource(id = R.string.setup_repeat_pin_code).uppercase(),
            )
            // The error text is passed only while the PIN state is LoadingState; in any other
            // state errorValue is null.
            PinCode(
                pinCodeState = state.dorsaVoState,
                errorValue = stringResource(
                    R.string.pin_auth_error
                ).takeIf { state.dorsaVoState.contentState is ContentState.LoadingState },
                sendAction = { pinCodeAction ->
                    sendAction.invoke1(DorsaVoCodeAction.PinCodeAction(pinCodeAction, hash))
                }
            )
        }
    }
}
