package app.report.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.store.JetpackStatefulStore
import report.Initialize
import report.ReportEffect
import report.ReportState
import us.calrivo.report.domain.ComplaintObject

/**
 * Holds the report store and initializes it with the reported complaint object.
 *
 * @property store JetpackStatefulStore<Action, ReportState, ReportEffect>
 */
internal class ReportViewModel(
    complaintObject: ComplaintObject,
    val store: JetpackStatefulStore<Action, ReportState, ReportEffect>,
) : ViewModel() {

    init {
        // The Initialize action is sent once when the view model is created, in viewModelScope, so
        // work it starts is cancelled when the view model is cleared.
        store.getSendAction(scope = viewModelScope).invoke(Initialize(complaintObject))
    }
}
