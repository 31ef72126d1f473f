/*
 * Sets a card as the user's default through the card API and maps the returned card to a domain
 * entity. It passes that entity to the payment-method callbacks before returning it. Because the
 * callback runs only after the request and the mapping succeed, a failed call never reaches local
 * storage.
 */
package paymentmethod

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import app.network.api.PaymentCardApi
import app.paymentmethod.api.PaymentMethodCallbacks
import app.paymentmethod.api.PaymentMethodRepository
import app.payments.mapper.toDomain
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class RetrofitSetPrimaryCardRepository(
    private val paymentApi: PaymentCardApi,
    private val defaultPaymentMethodStorage: PaymentMethodCallbacks,
    private val apiResultProcessor: ApiResultProcessor,
) : PaymentMethodRepository {

    override suspend fun updatePaymentMethod(query: PaymentMethodRepository.UpdateQuery): PaymentMethodEntity {
        val result =
            paymentApi.setDefaultCard(userId = query.userId, cardId = query.paymentMethod.id)

        // A null card inside the transform and a null from the processor both end in
        // SomethingWentWrongException, so the entity is never null.
        val entity = apiResultProcessor.processAndMap(
            result = result,
            transform = { card -> card?.toDomain() ?: throw CommonException.SomethingWentWrongException() },
            signatures = listOf(
                ErrorSignatureFromCode(
                    401,
                    CommonException.AuthorizationException()
                )
            )
        ) ?: throw CommonException.SomethingWentWrongException()

        // Persist the new primary card locally before returning it
        defaultPaymentMethodStorage.onPaymentMethodSelected(entity)
        return entity
    }

}
