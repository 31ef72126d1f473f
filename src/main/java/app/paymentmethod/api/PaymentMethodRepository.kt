/*
 * Declares a suspending call that stores a payment method entity for a user, both passed in one
 * update query.
 */
package app.paymentmethod.api

import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

interface PaymentMethodRepository {

    suspend fun updatePaymentMethod(
        query: UpdateQuery,
    ): Any?

    data class UpdateQuery(
        val userId: String,
        val paymentMethod: PaymentMethodEntity,
    )
}
