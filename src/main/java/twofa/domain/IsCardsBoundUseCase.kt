/*
 * Reports whether the payment-method fetch returns at least one entry; an empty list gives false.
 */
package twofa.domain

import paymentmethod.usecase.FetchCachingPaymentMethodUseCase

internal class IsCardsBoundUseCase(
    private val fetchCachingPaymentMethodUseCase: FetchCachingPaymentMethodUseCase
) {

    suspend operator fun invoke(): Boolean {
        return fetchCachingPaymentMethodUseCase().isNotEmpty()
    }
}
