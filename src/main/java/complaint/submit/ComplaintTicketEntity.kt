/*
 * The ticket returned for a submitted complaint, known only by its id.
 */
package complaint.submit

data class ComplaintTicketEntity(
    val id: String,
)
