/*
 * An action that starts the report flow for a given complaint object.
 */
package report

import app.mvi.Action
import us.calrivo.report.domain.ComplaintObject

data class Initialize(val complaintObject: ComplaintObject) : Action
