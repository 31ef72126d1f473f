package paymentmethod.usecase

import app.paymentmethod.api.CardRepository
import app.paymentmethod.api.PaymentMethodCallbacks
import app.paymentmethod.factory.GetPaymentMethodSearchQueryFactory
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class FetchCachingPaymentMethodUseCase(
    private val paymentMethodRepository: CardRepository,
    private val defaultPaymentMethodStorage: PaymentMethodCallbacks,
    private val getPaymentMethodSearchQueryFactory: GetPaymentMethodSearchQueryFactory
) {
    suspend operator fun invoke(): List<PaymentMethodEntity> {
        val paymentMethods =
            paymentMethodRepository.searchCards(getPaymentMethodSearchQueryFactory.create()) as List<PaymentMethodEntity>

        // first throws NoSuchElementException when no entry is primary, including on an empty
        // list; that case cancels the stored selection.
        try {
            val primaryCard =
                paymentMethods.first { it.primary }
            // When several entries are primary, only the first in list order is reported as
            // selected.
            defaultPaymentMethodStorage.onPaymentMethodSelected(primaryCard)
        } catch (exception: NoSuchElementException) {
            // No default payment method among the results
            defaultPaymentMethodStorage.onCancel()
        }

        // The full list is returned unchanged whether or not a default was found.
        return paymentMethods
    }
}
