package paymentmethod.usecase

import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.factory.GetRegisterPaymentMethodSearchQueryFactory

class GetRegisterPaymentMethodLinkUseCase(
    private val registerPaymentMethodRepository: PaymentLinkRepository,
    private val queryFactory: GetRegisterPaymentMethodSearchQueryFactory
) {
    suspend operator fun invoke(): String {
        // single throws unless the repository returns exactly one link, so zero or several links
        // fail the call.
        return registerPaymentMethodRepository.createPaymentLink(queryFactory.create()).single()
    }
}
