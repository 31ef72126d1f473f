/*
 * Fetches a link for registering a payment method: the factory builds a query, the link repository
 * is asked for a link, and the link string is returned to the caller.
 */
package paymentmethod.usecase

import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.factory.GetRegisterPaymentMethodSearchQueryFactory
import us.calrivo.entity.exceptions.CommonException

class GetRegisterPaymentMethodLinkUseCase(
    private val registerPaymentMethodRepository: PaymentLinkRepository,
    private val queryFactory: GetRegisterPaymentMethodSearchQueryFactory
) {
    suspend operator fun invoke(): String {
        // A response without a link fails the call.
        return registerPaymentMethodRepository.createPaymentLink(queryFactory.create())
            ?: throw CommonException.SomethingWentWrongException()
    }
}
