package app.di.modules

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import app.complaint2.ComplaintApi
import complaint.submit.ComplaintEntity
import complaint.submit.ComplaintTicketEntity
import complaint.submit.SubmitComplaintRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.report.data.model.SubmitAdsComplaintRequest
import us.calrivo.report.data.model.SubmitComplaintRequest
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.repository.exception.SubmitMediaComplaintConflictException

/** Koin definition bodies of the report screen's repositories, selected by [kind]. */
class RepositoryDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        22 -> ComplaintSubmitRepository(scope.get(), scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}

/**
 * Sends a complaint to the endpoint of its object type and returns the ticket the server opened.
 * An ads complaint carries the chosen reason and the ad frame's id; the others post the option id
 * for the object's id. A 409 on a media complaint (already reported) becomes
 * SubmitMediaComplaintConflictException, which the report screen shows as a conflict.
 */
internal class ComplaintSubmitRepository(
    private val complaintApi: ComplaintApi,
    private val apiResultProcessor: ApiResultProcessor,
) : SubmitComplaintRepository {

    override suspend fun submit(complaint: ComplaintEntity): ComplaintTicketEntity? {
        val request = SubmitComplaintRequest(complaintOptionId = complaint.complaintOptionId)
        val result = when (complaint.type) {
            ComplaintObject.User -> complaintApi.submitUserComplaint(complaint.id, request)
            ComplaintObject.Challenge -> complaintApi.submitChallengeComplaint(complaint.id, request)
            ComplaintObject.Media -> complaintApi.submitMediaComplaint(complaint.id, request)
            ComplaintObject.Comment -> complaintApi.submitCommentComplaint(complaint.id, request)
            ComplaintObject.Ads -> complaintApi.submitAdsComplaint(
                SubmitAdsComplaintRequest(complaintReasonId = complaint.complaintOptionId, frameId = complaint.id)
            )
        }
        val signatures = if (complaint.type == ComplaintObject.Media) {
            listOf(ErrorSignatureFromCode(409, SubmitMediaComplaintConflictException()))
        } else {
            emptyList()
        }
        // A success without a body gives no ticket (null).
        return apiResultProcessor.processAndMap(
            result = result,
            transform = { response -> listOfNotNull(response?.let { ComplaintTicketEntity(id = it.ticketId) }) },
            signatures = signatures,
        )?.firstOrNull()
    }
}
