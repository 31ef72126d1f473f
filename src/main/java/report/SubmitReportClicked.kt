/*
 * A submit action; only complaintReason may be null.
 */
package report

import app.mvi.Action
import us.calrivo.report.domain.ComplaintObject

data class SubmitReportClicked(
    val complaintObject: ComplaintObject,
    val objectId: String,
    val complaintId: String,
    val complaintReason: String?
) : Action
