/*
 * Builds the repository query that deletes a user's card, pairing the user id read through
 * getUserId with the card id from the arguments.
 */
package app.paymentmethod.factory

import app.mapper.getUserId
import app.paymentmethod.api.CardRepository
import app.repository.api.ActionHandler
import payment.card.DeleteUserCardArguments
import us.calrivo.entity.exceptions.CommonException

public class DeletePaymentMethodQueryFactory(
    private val sessionStorage: ActionHandler,
) {
    public suspend fun create(arguments: DeleteUserCardArguments): CardRepository.DeleteQuery {
        // A null user id throws AuthorizationException, so no delete query is built without a
        // user.
        val userId = sessionStorage.getUserId() ?: throw CommonException.AuthorizationException()

        return CardRepository.DeleteQuery(userId, arguments.cardId)
    }
}
