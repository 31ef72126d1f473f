/*
 * Renders the success content of a complaint report dialog: an uppercased headline, a message
 * picked from the report message state, and a secondary button. The button only passes
 * ReportDialogAction.Dismiss to the caller's sendExternal callback, so the caller decides how the
 * dialog closes.
 */
package app.report.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.R as appR
import app.ui.button.DefaultButton
import report.ReportDialogAction
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.report.controller.store.ReportMessageState
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun SuccessComplaintElement(reportMessageState: ReportMessageState, sendExternal: (ReportDialogAction) -> Unit) {
    Text(
        text = stringResource(appR.string.title_dialog_success_complaint_sent).uppercase(),
        style = AppTheme.typography.headline,
        textAlign = TextAlign.Center,
        color = AppTheme.colors.textPrimary,
    )
    // Padding on an empty Spacer produces a gap twice the medium spacing, since it is applied on
    // every side.
    Spacer(modifier = Modifier.padding(AppTheme.spacing.medium))
    Text(
        text = when (reportMessageState) {
            // Only the Success state inserts the your_complaint string into the formatted text;
            // every other state shows the fixed sent message.
            ReportMessageState.Success -> stringResource(
                appR.string.text_report_send_success,
                stringResource(appR.string.your_complaint)
            )

            else -> stringResource(appR.string.dialog_success_complaint_sent)
        },
        style = AppTheme.typography.bodyRegular,
        textAlign = TextAlign.Center,
        color = AppTheme.colors.textPrimary,
    )
    DefaultButton(
        modifier = Modifier
            .padding(vertical = AppTheme.spacing.medium),
        textRes = appR.string.title_dialog_success_complaint_goto_complaints,
        buttonState = ButtonState.ACTIVE,
        buttonStyle = ButtonStyle.SECONDARY,
        buttonWidth = ButtonWidth.Fixed,
        onClick = remember(sendExternal) {
            {
                // Keying remember on sendExternal keeps the same click lambda across
                // recompositions and rebuilds it only when the callback instance changes.
                sendExternal(ReportDialogAction.Dismiss)
            }
        }
    )
}
