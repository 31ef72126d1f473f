/*
 * Composable report step that lets the user pick one complaint from state.filteredComplaints in a
 * radio group and then submit it. A radio pick is resolved back to its complaint and sent as
 * ComplaintSelected. The button is drawn from state.selectedComplaint, not from local state, so it
 * appears only after the store reflects that selection. A click sends SubmitReportClicked with the
 * given complaintObject and objectId plus the selected complaint's id and name.
 */
package app.report.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import app.store.StoreLambda as ActionSender
import app.ui.button.DefaultButton
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.report.domain.ComplaintObject
import app.radio.RadioItem
import app.radio.RadioGroup as RadioGroupElement
import report.ReportState
import report.ComplaintSelected
import report.SubmitReportClicked
import us.calrivo.R

@Composable
internal fun FinalComplaintSelectionElement(
    state: ReportState,
    sendAction: ActionSender,
    complaintObject: ComplaintObject,
    objectId: String,
) {
    // The inner column's weight(1f) takes the leftover height, so a long list scrolls while the
    // button stays below it; the interop connection lets a hosting View take part in nested
    // scrolling.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Scrollable list of complaints above the submit button
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .nestedScroll(rememberNestedScrollInteropConnection()),
        ) {
            // A null filteredComplaints gives an empty radio group, and a complaint with a null
            // name gets an empty label.
            val items = state.filteredComplaints?.map {
                RadioItem.Simple(it.name.orEmpty(), it.id)
            } ?: listOf()
            // onSelect maps the picked id back to a complaint; the first match wins on duplicate
            // ids, and when no complaint matches nothing is sent.
            RadioGroupElement(
                items = ArrayList<RadioItem>(items),
                onSelect = { id ->
                    state.filteredComplaints
                        ?.firstOrNull { it.id == id }
                        ?.let { sendAction(ComplaintSelected(it)) }
                },
            )
        }
        // With no selection the button is omitted; with one, its enabled or loading look comes
        // from state.buttonState.
        state.selectedComplaint?.let { selectedItem ->
            DefaultButton(
                modifier = Modifier.padding(vertical = AppTheme.dimens.buttonPadding),
                textRes = R.string.select,
                onClick = {
                    sendAction(
                        SubmitReportClicked(
                            complaintObject,
                            objectId,
                            selectedItem.id,
                            selectedItem.name
                        )
                    )
                },
                buttonWidth = ButtonWidth.Fixed,
                buttonStyle = ButtonStyle.SECONDARY,
                buttonState = state.buttonState
            )
        }
    }
}
