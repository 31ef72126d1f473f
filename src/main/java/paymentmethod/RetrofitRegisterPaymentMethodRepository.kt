/*
 * Asks the card API for a card-registration link for a user, sending the query's success and error
 * links as the redirect and fail URLs.
 */
package paymentmethod

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import app.network.api.PaymentCardApi
import app.paymentmethod.api.PaymentLinkRepository
import upload.video.ResultMapper
import us.calrivo.entity.exceptions.CommonException

class RetrofitRegisterPaymentMethodRepository(
    private val paymentApi: PaymentCardApi,
    private val apiResultProcessor: ApiResultProcessor,
) : PaymentLinkRepository {

    override suspend fun createPaymentLink(query: PaymentLinkRepository.SearchQuery): String? {
        val result = paymentApi.getCardRegisterLink(
            userId = query.userId,
            redirectUrl = query.successLink,
            failUrl = query.errorLink
        )

        // A missing response or link throws SomethingWentWrongException inside the transform, and
        // 401 is paired with AuthorizationException. A null that comes from the processor itself
        // is returned as is.
        return apiResultProcessor.processAndMap(
            result = result,
            transform = { response -> response?.link ?: throw CommonException.SomethingWentWrongException() },
            signatures = listOf(
                ErrorSignatureFromCode(
                    401,
                    CommonException.AuthorizationException()
                )
            )
        )
    }

}
