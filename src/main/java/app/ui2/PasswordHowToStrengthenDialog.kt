/*
 * Builds the body of a dialog that tells the user how to make a password stronger: a title, two
 * check-marked hint rows drawn by InfoText, and an OK button. The OK button only forwards its
 * press to the caller's closeClick. All colors, gaps and text styles come from ThemedSurface.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.button.DefaultButton
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

/**
 * Shows one hint as a check icon followed by the given text on a single row, both centered
 * vertically.
 */
@Composable
fun InfoText(
    text: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null contentDescription marks the icon as decorative, so screen readers announce
        // only the hint text.
        Icon(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.padding(
                end = ThemedSurface.palette.itemSpacing
            ),
            tint = ThemedSurface.palette.iconTint
        )
        // Weight 1f gives the text all the width left after the icon and its padding, so a long
        // hint wraps inside the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.spacing.body
        )
    }
}

@Composable
fun PasswordHowToStrengthenDialog(
    closeClick: () -> Unit
) {

    // Children narrower than the full width are centered horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemedSurface.palette.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.DigitalDoc_PasswordHowToStrengthen_Title),
            modifier = Modifier.fillMaxWidth(),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.spacing.title
        )
        Spacer(modifier = Modifier.height(ThemedSurface.palette.itemSpacing))
        InfoText(text = stringResource(id = R.string.DigitalDoc_PasswordHowToStrengthenInfo_Letters))
        Spacer(modifier = Modifier.height(ThemedSurface.palette.itemSpacing))
        InfoText(text = stringResource(id = R.string.DigitalDoc_PasswordHowToStrengthenInfo_Password))
        // The larger sectionSpacing gap sets the hints apart from the button.
        Spacer(modifier = Modifier.height(ThemedSurface.palette.sectionSpacing))
        // Pressing the button calls only closeClick, so the caller must hide the dialog.
        DefaultButton(
            textRes = R.string.Common_Ok,
            onClick = closeClick,
            buttonState = ButtonState.ACTIVE,
            buttonWidth = ButtonWidth.Fixed
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.dialogBottomPadding))
    }
}
