/*
 * Marks a payment method as primary by sending a factory-built query to the repository, then
 * reports the returned method as the selected default before returning it.
 */
package paymentmethod.usecase

import app.paymentmethod.api.PaymentMethodCallbacks
import app.paymentmethod.api.PaymentMethodRepository
import app.paymentmethod.factory.SetPrimaryPaymentMethodSearchQueryFactory
import payment.card.SetPrimaryCardArguments
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class SetPrimaryPaymentMethodUseCase(
    private val setPrimaryCardRepository: PaymentMethodRepository,
    private val defaultPaymentMethodStorage: PaymentMethodCallbacks,
    private val searchQueryFactory: SetPrimaryPaymentMethodSearchQueryFactory
) {
    suspend operator fun invoke(arguments: SetPrimaryCardArguments): PaymentMethodEntity {
        // The cast throws ClassCastException if the repository returns another type, so the
        // callback is not reached.
        val paymentMethod = setPrimaryCardRepository.updatePaymentMethod(searchQueryFactory.create(arguments)) as PaymentMethodEntity
        // The selection is reported only after the update returns, so a failed update never
        // reaches the callback.
        defaultPaymentMethodStorage.onPaymentMethodSelected(paymentMethod)
        return paymentMethod
    }
}
