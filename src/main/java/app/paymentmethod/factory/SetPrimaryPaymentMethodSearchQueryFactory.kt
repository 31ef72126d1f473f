/*
 * Builds the update query that sets a user's primary payment method from the user id and
 * command.paymentMethod.
 */
package app.paymentmethod.factory

import app.mapper.getUserId
import app.paymentmethod.api.PaymentMethodRepository
import app.repository.api.ActionHandler
import payment.card.SetPrimaryCardArguments
import us.calrivo.entity.exceptions.CommonException

public class SetPrimaryPaymentMethodSearchQueryFactory(
    private val sessionStorage: ActionHandler,
) {
    public suspend fun create(command: SetPrimaryCardArguments): PaymentMethodRepository.UpdateQuery {
        // Without a user id, AuthorizationException is thrown and no update query is built.
        val userId = sessionStorage.getUserId() ?: throw CommonException.AuthorizationException()

        // Arguments are positional: user id first, then the payment method.
        return PaymentMethodRepository.UpdateQuery(userId, command.paymentMethod)
    }
}
