/*
 * One complaint to submit: its id, chosen option and object type.
 */
package complaint.submit

import us.calrivo.report.domain.ComplaintObject

data class ComplaintEntity(
    val id: String,
    val complaintOptionId: String,
    val type: ComplaintObject,
)
