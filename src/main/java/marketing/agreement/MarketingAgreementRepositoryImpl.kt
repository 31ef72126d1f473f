/*
 * Runnable that builds an email subscription request with the single ADVERTISING subscription and
 * posts it through the API. It hands the resulting ApiResult to the processor, which discards any
 * value.
 */
package marketing.agreement

import apiprocessor.ApiResultProcessor
import suspend.SuspendRunnable
import us.calrivo.marketing.agreement.data.EmailSubscription
import us.calrivo.marketing.agreement.data.SubscribeEmailRequest

internal class MarketingAgreementRepositoryImpl(
    private val marketingAgreementApi: MarketingAgreementApi,
    private val apiResultProcessor: ApiResultProcessor
) : SuspendRunnable {

    override suspend fun run() {
        val emailSubscriptions = listOf(EmailSubscription.ADVERTISING)
        val request = SubscribeEmailRequest(subscriptions = emailSubscriptions)
        // The API call is awaited first, so run finishes only after the request returns and is
        // processed.
        apiResultProcessor.processAndDiscard(marketingAgreementApi.subscribeEmail(request = request))
    }
}
