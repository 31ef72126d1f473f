/*
 * Builds the query for a payment-registration link from the user id plus a success link and an
 * error link. Each link comes from its own injected UserIdProvider via getUserId, so which value
 * lands in successLink or errorLink depends only on which provider fills which constructor slot.
 */
package app.paymentmethod.factory

import app.mapper.getUserId
import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.api.UserIdProvider
import app.repository.api.ActionHandler
import us.calrivo.entity.exceptions.CommonException

public class GetRegisterPaymentMethodSearchQueryFactory(
    private val sessionStorage: ActionHandler,
    private val paymentRegistrationSuccessDeepLinkProvider: UserIdProvider,
    private val paymentRegistrationErrorDeepLinkProvider: UserIdProvider,
) {
    public suspend fun create(): PaymentLinkRepository.SearchQuery {
        // The user id is checked first; when it is null, AuthorizationException is thrown before
        // either provider is called.
        val userId = sessionStorage.getUserId() ?: throw CommonException.AuthorizationException()

        val successDeepLink = paymentRegistrationSuccessDeepLinkProvider.getUserId()
        val errorDeepLink = paymentRegistrationErrorDeepLinkProvider.getUserId()
        return PaymentLinkRepository.SearchQuery(
            userId = userId,
            successLink = successDeepLink,
            errorLink = errorDeepLink,
        )
    }
}
