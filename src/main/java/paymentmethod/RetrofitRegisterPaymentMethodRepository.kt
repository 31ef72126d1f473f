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

    /**
     * Requests a card registration link, passing the success and error links as the server's
     * redirect URLs.
     */
    override suspend fun find(query: PaymentLinkRepository.PaymentLinkQuery): String {
        val result = paymentApi.getCardRegisterLink(
            id = query.userId,
            successUrl = query.successLink,
            cancelUrl = query.errorLink
        )

        // An HTTP 401 becomes AuthorizationException; the response is converted to the link
        // string.
        return apiResultProcessor.processAndMap(
            result = result,
            mapper = ResultMapper::convert,
            errors = listOf(
                ErrorSignatureFromCode(
                    401,
                    CommonException.AuthorizationException()
                )
            )
        )
    }

}
