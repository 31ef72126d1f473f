package pincreate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.button.DefaultButton
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.ui.entity.button.ButtonState

/**
 * Bottom sheet shown once a PIN code has been created: a title, a short explanation and one
 * button, which reports [onAction] (the host closes the sheet).
 */
@Composable
fun resultSheet(onAction: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding, vertical = ThemedSurface.spacing.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.pin_create_result_title).uppercase(),
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.titleLargeCaps,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(ThemedSurface.spacing.small))
        Text(
            text = stringResource(R.string.pin_create_result_message),
            color = ThemedSurface.colors.textSecondary,
            style = ThemedSurface.typography.bodyRegular,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(ThemedSurface.spacing.large))
        DefaultButton(
            textRes = R.string.pin_create_result_button,
            onClick = onAction,
            buttonState = ButtonState.ACTIVE,
        )
    }
}
