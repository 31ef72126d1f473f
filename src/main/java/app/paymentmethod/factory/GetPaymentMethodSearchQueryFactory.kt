/*
 * Builds the query for listing a user's payment methods; it carries only the user id read through
 * getUserId.
 */
package app.paymentmethod.factory

import app.mapper.getUserId
import app.paymentmethod.api.CardRepository
import app.repository.api.ActionHandler
import us.calrivo.entity.exceptions.CommonException

public class GetPaymentMethodSearchQueryFactory(
    private val sessionStorage: ActionHandler,
) {

    public suspend fun create(): CardRepository.SearchQuery {
        // A null user id throws AuthorizationException instead of returning a query.
        val userId = sessionStorage.getUserId() ?: throw CommonException.AuthorizationException()
        return CardRepository.SearchQuery(userId)
    }
}
