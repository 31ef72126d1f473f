package paymentmethod

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import app.network.api.PaymentCardApi
import app.paymentmethod.api.CardRepository
import upload.video.DeleteErrorMapper
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class RetrofitPaymentMethodRepository(
    private val paymentApi: PaymentCardApi,
    private val apiResultProcessor: ApiResultProcessor,
) : CardRepository {

    /**
     * Fetches the user's cards and maps each to an entity; an HTTP 401 is raised as
     * AuthorizationException.
     */
    override suspend fun find(query: CardRepository.UserSearchQuery): List<PaymentMethodEntity> {
        val result = paymentApi.getCards(id = query.userId)
        return apiResultProcessor.processAndMap(
            result = result,
            mapper = CommonMapper::toPaymentMethod,
            errors = listOf(
                ErrorSignatureFromCode(
                    401,
                    CommonException.AuthorizationException()
                )
            )
        )
    }

    override suspend fun delete(query: CardRepository.DeleteCardQuery) {
        val result = paymentApi.deleteCard(id = query.userId, cardId = query.cardId)
        // The result is discarded; processAndMap is called for its error handling and mapping
        // check only, with no code-specific errors.
        apiResultProcessor.processAndMap(
            result = result,
            mapper = DeleteErrorMapper::check,
            errors = emptyList()
        )
    }

}
