package app.twofa.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.button.DefaultButton
import components.ResultSnackbar
import events.ExternalEvent
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.ui.entity.button.ButtonState

/**
 * Title and body text for the PIN code section; the title's small bottom gap keeps it grouped with
 * the body, and the body's large gap separates the pair from the buttons that follow.
 */
@Composable
fun PinCodeTexts() {
    Text(
        text = stringResource(2131953062),
        modifier = Modifier.padding(bottom = AppTheme.spacing.small),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title
    )
    Text(
        text = stringResource(2131953061),
        modifier = Modifier.padding(bottom = AppTheme.spacing.large),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body
    )
}

@Composable
fun TwoFaResultBody(sendExternal: (ExternalEvent) -> Unit) {
    // The verification state comes from TwoFaResultDefaults, not from a parameter, so every call
    // shows the same state.
    StatelessContentScreen(
        verificationState = TwoFaResultDefaults.verificationState,
        content = {
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.spacing.screenPadding),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

                // Success snackbar is part of the layout itself, not a transient message.
                ResultSnackbar(stringResource(2131953064), SnackbarType.SUCCESS)

                Spacer(modifier = Modifier.height(AppTheme.spacing.large))

                PinCodeTexts()

                // Primary action: emits ExternalEvent.Continue and leaves navigation to whoever
                // handles sendExternal. Both buttons are always ACTIVE, so each tap sends its
                // event again.
                DefaultButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textRes = 2131953063,
                    onClick = { sendExternal(ExternalEvent.Continue) },
                    buttonState = ButtonState.ACTIVE,
                    buttonWidth = ButtonWidth.Full
                )

                Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

                // Secondary style marks closing as the lesser choice; it emits ExternalEvent.Close
                // rather than Continue.
                DefaultButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textRes = 2131952028,
                    onClick = { sendExternal(ExternalEvent.Close) },
                    buttonState = ButtonState.ACTIVE,
                    buttonWidth = ButtonWidth.Full,
                    buttonStyle = ButtonStyle.SECONDARY
                )

                Spacer(modifier = Modifier.height(AppTheme.spacing.large))
            }
        }
    )
}
