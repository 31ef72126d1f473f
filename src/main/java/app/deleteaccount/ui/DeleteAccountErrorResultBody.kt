/*
 * Lays out the account-deletion failure screen as one left-aligned column under a horizontal theme
 * padding: a negative info block with the error title, a heading, the error message and a confirm
 * button. All spacing, colors and typography come from ThemedSurface, so visual changes belong in
 * the theme rather than here.
 */
package app.deleteaccount.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import callback.ResultCallback
import theme.ThemedSurface
import us.calrivo.R
import app.deleteaccount.ui.DeleteAccountErrorResultBody as DeleteAccountErrorDetails
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.ui.entity.button.ButtonState
import app.ui.button.DefaultButton
import app.compose.components.Infoblock

/**
 * Holds no state of its own; the button is its only interaction, forwarding each press to
 * callback.onClick.
 */
@Composable
fun DeleteAccountErrorResultBody(callback: ResultCallback) {
    Column(
        modifier = Modifier
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(ThemedSurface.spacing.large))
        // SnackbarType.NEGATIVE gives the title block the negative variant of the shared snackbar
        // styling.
        Infoblock(
            text = stringResource(R.string.delete_account_error_title),
            type = SnackbarType.NEGATIVE
        )
        // The larger sectionSpacing separates whole sections, while medium spacing is used inside
        // a section.
        Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
        Text(
            text = stringResource(R.string.delete_account_error_message_title),
            color = ThemedSurface.palette.textPrimary,
            style = ThemedSurface.typography.bodyRegular,
        )
        Spacer(Modifier.height(ThemedSurface.spacing.medium))
        DeleteAccountErrorDetails()
        Text(
            text = stringResource(R.string.delete_account_error_message),
            color = ThemedSurface.palette.textPrimary,
            style = ThemedSurface.typography.bodyRegular,
        )
        Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
        // The button state is fixed at ACTIVE, so every tap calls onClick again; any guard against
        // repeated submission has to live in the callback.
        DefaultButton(
            textRes = R.string.delete_account_confirm,
            onClick = { callback.onClick() },
            buttonState = ButtonState.ACTIVE,
        )
    }
}
