package app.paymentmethod.factory

import app.mapper.fetchUserId
import app.paymentmethod.api.PaymentMethodRepository
import app.repository.api.ActionHandler
import payment.card.SetPrimaryCardArguments
import us.calrivo.entity.exceptions.CommonException

public class SetPrimaryPaymentMethodSearchQueryFactory(
    private val sessionStorage: ActionHandler,
) {
    public suspend fun create(command: SetPrimaryCardArguments): PaymentMethodRepository.UpdatePaymentMethodQuery {
        // The query pairs the session user with the chosen method, and fails with an authorization
        // error when no user id is found.
        val userId = fetchUserId(sessionStorage) ?: throw CommonException.AuthorizationException()

        return PaymentMethodRepository.UpdatePaymentMethodQuery(userId, command.paymentMethod)
    }
}
