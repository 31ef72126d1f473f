/*
 * Retrofit interface that posts a SubscribeEmailRequest body to the email subscription endpoint
 * and returns ApiResult<Unit>.
 */
package marketing.agreement

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.marketing.agreement.data.SubscribeEmailRequest

interface MarketingAgreementApi {

    @POST("v2/users/subscribe_email")
    suspend fun subscribeEmail(@Body request: SubscribeEmailRequest): ApiResult<Unit>
}
