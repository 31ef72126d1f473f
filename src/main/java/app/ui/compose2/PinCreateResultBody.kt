/*
 * Shows the confirmation that a PIN was created, as a bottom sheet containing a success info
 * block, two secondary-colour paragraphs and a full-width OK button. The caller's onClick is
 * passed unchanged to that button, so this code does nothing itself when the button is tapped.
 */
package app.ui.compose2

import us.calrivo.R

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetLayout as BottomSheetLayoutElement
import app.compose.components.Infoblock
import app.ui.button.DefaultButton
import app.ui.compose.applySystemBarColors
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.ui.entity.button.ButtonState

@Composable
internal fun PinCreateResultBody(onClick: () -> Unit) {
    applySystemBarColors(null)
    BottomSheetLayoutElement(
        title = stringResource(R.string.two_fa_settings_switch),
        sheetContent = {
            Column(
                modifier = Modifier.padding(horizontal = ThemedSurface.dimens.screenPadding),
                horizontalAlignment = Alignment.Start
            ) {
                Infoblock(
                    text = stringResource(R.string.pin_create_result_title),
                    type = SnackbarType.SUCCESS
                )
                DescriptionTexts()
                // The state is fixed at ACTIVE, so the OK button is never shown as disabled.
                DefaultButton(
                    textRes = R.string.ok,
                    onClick = onClick,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    buttonState = ButtonState.ACTIVE,
                    buttonWidth = ButtonWidth.Full
                )
                // Keeps bottomSpacing between the button and the sheet's bottom edge.
                Spacer(modifier = Modifier.height(ThemedSurface.dimens.bottomSpacing))
            }
        }
    )
}

/**
 * Has no layout of its own, so its two Texts stack inside the caller's Column.
 */
@Composable
internal fun DescriptionTexts() {
    // sectionSpacing above separates the text from the info block, and paragraphSpacing below sets
    // the gap to the note.
    Text(
        text = stringResource(R.string.pin_create_result_message),
        modifier = Modifier.padding(
            top = ThemedSurface.dimens.sectionSpacing,
            bottom = ThemedSurface.dimens.paragraphSpacing
        ),
        color = ThemedSurface.colors.textSecondary,
        style = ThemedSurface.typography.bodyRegular
    )

    // Only bottom padding is needed, because the message above already sets the gap;
    // sectionSpacing here separates the note from the button.
    Text(
        text = stringResource(R.string.pin_create_result_note),
        modifier = Modifier.padding(bottom = ThemedSurface.dimens.sectionSpacing),
        color = ThemedSurface.colors.textSecondary,
        style = ThemedSurface.typography.bodyRegular
    )
}
