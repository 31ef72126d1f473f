/*
 * Renders a result screen: a success notice, a PIN heading with body text, and two full-width
 * buttons stacked in one column. TwoFaResultBody keeps no state. It places a start-aligned column
 * with horizontal padding inside StatelessContentScreen. Each button tap is passed to the caller's
 * callback as a TwoFAResultExternalAction, so the caller handles navigation. PinCodeTexts supplies
 * the two text blocks and is called once, between the notice and the buttons.
 */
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
import app.compose.components.Infoblock as ResultSnackbar
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.twofa.controller.password.result.TwoFAResultExternalAction
import us.calrivo.R

/**
 * Places a headline above a body paragraph. The body has the larger bottom padding, which sets the
 * gap before the buttons that TwoFaResultBody adds next.
 */
@Composable
fun PinCodeTexts() {
    Text(
        text = stringResource(R.string.two_fa_result_pin_title),
        modifier = Modifier.padding(bottom = AppTheme.spacing.small),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.headline
    )
    Text(
        text = stringResource(R.string.two_fa_result_pin_body),
        modifier = Modifier.padding(bottom = AppTheme.spacing.large),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.bodyRegular
    )
}

/**
 * Only two actions ever reach the callback: Back from the first button and Dismiss from the
 * second.
 */
@Composable
fun TwoFaResultBody(oneWayNavigationExternal: (TwoFAResultExternalAction) -> Unit) {
    StatelessContentScreen(
        content = {
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dimens.screenPadding),
                horizontalAlignment = Alignment.Start
            ) {
                // The column pads only horizontally, so this spacer supplies the gap above the
                // notice.
                Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

                // ResultSnackbar is an import alias for Infoblock. Here it sits in the layout as a
                // fixed block of type SUCCESS.
                ResultSnackbar(stringResource(R.string.two_fa_result_enabled), SnackbarType.SUCCESS)

                Spacer(modifier = Modifier.height(AppTheme.spacing.large))

                PinCodeTexts()

                // Primary action: goes on to the PIN setup (the Back action) and leaves navigation
                // to whoever handles oneWayNavigationExternal. Both buttons are always ACTIVE, so each tap sends its
                // event again.
                DefaultButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textRes = R.string.two_fa_result_create_pin,
                    onClick = { oneWayNavigationExternal(TwoFAResultExternalAction.TwoFAResultExternalActionBack) },
                    buttonState = ButtonState.ACTIVE,
                    buttonWidth = ButtonWidth.Full
                )

                // This medium gap between the two buttons is smaller than the large gaps around
                // the text block.
                Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

                // Secondary style marks closing as the lesser choice; it dismisses the result.
                DefaultButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textRes = R.string.two_fa_result_close,
                    onClick = { oneWayNavigationExternal(TwoFAResultExternalAction.TwoFAResultExternalActionDismiss) },
                    buttonState = ButtonState.ACTIVE,
                    buttonWidth = ButtonWidth.Full,
                    buttonStyle = ButtonStyle.SECONDARY
                )

                // The trailing large spacer keeps the secondary button away from the bottom edge,
                // since the column has no vertical padding.
                Spacer(modifier = Modifier.height(AppTheme.spacing.large))
            }
        }
    )
}
