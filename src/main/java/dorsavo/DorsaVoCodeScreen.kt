/*
 * Renders a PIN entry screen whose contents all come from state: a top bar with a back arrow, an
 * uppercased header, the PinCode input and an optional error line. Two separate callbacks carry
 * output, with sendExternal taking the back navigation event and sendAction taking each entered
 * code. The hash parameter is never read here except to be attached, unchanged, to every
 * CodeEntered action. The only state the screen keeps itself is the remembered scroll position.
 */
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
import app.pin.PinEntryEvent
import us.calrivo.R
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun DorsaVoCodeScreen(
    sendExternal: (PinSettingsEvent) -> Unit,
    sendAction: (PinEntryEvent) -> Unit,
    state: DorsaVoCodeState,
    snackbarHostState: SnackbarHostState,
    hash: String
) {
    // The top bar's back arrow leaves the repeat step through SettingsBack (the previous screen),
    // without touching the settings.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(
                onBackClick = {
                    sendExternal(PinSettingsEvent.SettingsBack)
                }
            )
        },
    ) {
        // The column scrolls vertically so the header, input and error line stay reachable on
        // short screens, and rememberScrollState keeps the offset across recompositions.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header string is uppercased at runtime, so the casing stored in the resource
            // does not matter.
            Text(
                modifier = Modifier.padding(
                    top = ThemedSurface.dimens.titleTopPadding,
                    bottom = ThemedSurface.dimens.titleBottomPadding
                ),
                color = ThemedSurface.colors.headerTextColor,
                style = ThemedSurface.spacing.headerTextStyle,
                text = stringResource(id = R.string.setup_repeat_pin_code).uppercase(),
            )
            // The error text is shown only while the PIN state is LoadingState; in any other
            // state errorValue is null.
            val errorValue = stringResource(
                R.string.pin_auth_error
            ).takeIf { state.dorsaVoState.contentState is ContentState.LoadingState }
            // The screen does not check the entered code itself; each code goes out with the hash,
            // and any result comes back only through a new state.
            PinCode(
                pinCodeState = state.dorsaVoState,
                onCodeEntered = { code ->
                    sendAction(PinEntryEvent.CodeEntered(code, hash))
                }
            )
            // The error line sits below the PIN input and appears or disappears on recomposition
            // as the content state enters or leaves LoadingState.
            errorValue?.let { Text(text = it, color = ThemedSurface.colors.textNegative) }
        }
    }
}
