/*
 * Submits a complaint once a current user id is found, handing a field-for-field copy to the
 * repository and returning its ticket or null.
 */
package complaint.submit

import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.exceptions.CommonException

class SubmitComplaintUseCase(
    private val submitComplaintRepository: SubmitComplaintRepository,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
) {
    suspend operator fun invoke(complaint: ComplaintEntity): ComplaintTicketEntity? {
        // A null user id throws an authorization error before anything is submitted.
        getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException()

        val complaintToSubmit = complaint.let {
            ComplaintEntity(
                id = it.id,
                complaintOptionId = it.complaintOptionId,
                type = it.type,
            )
        }

        return submitComplaintRepository.submit(complaintToSubmit)
    }
}
