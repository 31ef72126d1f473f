/*
 * Builds the message shown after an account is deleted. DeleteAccountSuccessResultScreen sets the
 * system bar colors and then places DeleteAccountSuccessInfo inside a bottom sheet layout with a
 * success title. The info column stacks a success Infoblock, a title line and two paragraphs,
 * separated by spacers whose sizes come from the theme. All the text comes from string resources,
 * so it follows the device locale.
 */
package us.calrivo.app.manage.account.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetLayout as BottomSheetLayoutElement
import app.compose.components.Infoblock
import app.ui.compose.applySystemBarColors
import theme.ThemedSurface
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
internal fun DeleteAccountSuccessInfo() {
    Column(
        Modifier.padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SnackbarType.SUCCESS picks the success styling for the Infoblock banner.
        Infoblock(androidx.compose.ui.res.stringResource(id = R.string.res_delete_account_success), SnackbarType.SUCCESS)
        // A section-sized gap sets the banner apart from the explanatory text, while medium gaps
        // separate the paragraphs.
        Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.res_delete_account_info_title),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.typography.bodyRegular
        )
        Spacer(Modifier.height(ThemedSurface.spacing.medium))
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.res_delete_account_info_1),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.typography.bodyRegular
        )
        Spacer(Modifier.height(ThemedSurface.spacing.medium))
        // res_delete_account_info_2 is used as a format string, with the app name filling its
        // argument. If the resource has no placeholder, the extra argument is ignored.
        Text(
            text = stringResource(id = R.string.res_delete_account_info_2, stringResource(id = R.string.res_common_app_name)),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.typography.bodyRegular
        )
        // A small trailing gap keeps the last paragraph off the bottom edge of the sheet.
        Spacer(Modifier.height(ThemedSurface.spacing.small))
    }
}

@Composable
fun DeleteAccountSuccessResultScreen() {
    // This runs on every composition of the screen, before the sheet layout is emitted.
    applySystemBarColors()

    BottomSheetLayoutElement(
        title = stringResource(id = R.string.res_delete_account_success_title)
    ) {
        DeleteAccountSuccessInfo()
    }

}
