package app.paymentmethod.factory

import app.mapper.fetchUserId
import app.paymentmethod.api.CardRepository
import app.repository.api.ActionHandler
import payment.card.DeleteUserCardArguments
import us.calrivo.entity.exceptions.CommonException

public class DeletePaymentMethodQueryFactory(
    private val sessionStorage: ActionHandler,
) {
    public suspend fun create(arguments: DeleteUserCardArguments): CardRepository.DeleteCardQuery {
        // A missing session user id stops the delete with an authorization error before any query
        // is built.
        val userId = fetchUserId(sessionStorage) ?: throw CommonException.AuthorizationException()

        return CardRepository.DeleteCardQuery(userId, arguments.cardId)
    }
}
