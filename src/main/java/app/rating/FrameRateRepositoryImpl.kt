/*
 * Implements EulaApi's send. It builds a FrameRateRequestBody from the two arguments, posts it to
 * FrameRateApi and hands the result to processAndDiscard, so send returns no value.
 */
package app.rating

import app.api.feed.FrameRateApi
import apiprocessor.ApiResultProcessor
import eula.api.EulaApi
import us.calrivo.rating.data.model.FrameRateRequestBody

class FrameRateRepositoryImpl(
    private val api: FrameRateApi,
    private val apiResultProcessor: ApiResultProcessor
) : EulaApi {
    override suspend fun send(rateId: String, rate: Int) {
        val body = FrameRateRequestBody(
            rating = rateId,
            version = rate
        )

        val result = api.submitFrameRate(request = body)

        apiResultProcessor.processAndDiscard(result = result)
    }
}
