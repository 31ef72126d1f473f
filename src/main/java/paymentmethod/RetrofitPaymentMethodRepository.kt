/*
 * Wraps the card API calls that list and delete a user's cards. Each raw result goes through the
 * shared ApiResultProcessor with a transform and a list of error signatures. Listing pairs HTTP
 * 401 with an authorization exception and turns a null body, or a null processor result, into an
 * empty list. Deletion passes only when the response reports isDeleted as true.
 */
package paymentmethod

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import app.network.api.PaymentCardApi
import app.paymentmethod.api.CardRepository
import app.payments.mapper.toDomain
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class RetrofitPaymentMethodRepository(
    private val paymentApi: PaymentCardApi,
    private val apiResultProcessor: ApiResultProcessor,
) : CardRepository {

    override suspend fun searchCards(query: CardRepository.SearchQuery): List<PaymentMethodEntity> {
        val result = paymentApi.getCards(userId = query.userId)
        return apiResultProcessor.processAndMap(
            result = result,
            transform = { cards -> cards.orEmpty().map { it.toDomain() } },
            signatures = listOf(
                ErrorSignatureFromCode(
                    401,
                    CommonException.AuthorizationException()
                )
            )
        ).orEmpty()
    }

    override suspend fun deleteCard(query: CardRepository.DeleteQuery) {
        val result = paymentApi.deleteCard(userId = query.userId, cardId = query.cardId)
        // The mapped value is discarded, so failure shows up only as a thrown exception.
        apiResultProcessor.processAndMap(
            result = result,
            transform = { response -> if (response?.isDeleted != true) throw CommonException.SomethingWentWrongException() },
            signatures = emptyList()
        )
    }

}
