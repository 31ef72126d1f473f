/*
 * Submits a complaint; the returned ticket may be null.
 */
package complaint.submit

interface SubmitComplaintRepository {
    suspend fun submit(complaint: ComplaintEntity): ComplaintTicketEntity?
}
