/*
 * An action carrying the complaint option the user picked.
 */
package report

import app.complaint.ComplaintOption
import app.mvi.Action

internal data class ComplaintSelected(val complaint: ComplaintOption) : Action
