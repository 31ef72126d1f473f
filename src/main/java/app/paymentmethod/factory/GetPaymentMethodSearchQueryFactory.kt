package app.paymentmethod.factory

import app.mapper.fetchUserId
import app.paymentmethod.api.CardRepository
import app.repository.api.ActionHandler
import us.calrivo.entity.exceptions.CommonException

public class GetPaymentMethodSearchQueryFactory(
    private val sessionStorage: ActionHandler,
) {

    /**
     * Builds a card search scoped to the session user; with no user id it throws instead.
     */
    public suspend fun create(): CardRepository.UserSearchQuery {
        val userId = fetchUserId(sessionStorage) ?: throw CommonException.AuthorizationException()
        return CardRepository.UserSearchQuery(userId)
    }
}
