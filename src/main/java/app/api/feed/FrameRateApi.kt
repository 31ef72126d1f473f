/*
 * Retrofit endpoint that POSTs a frame-rate request body and returns an ApiResult with no payload.
 */
package app.api.feed

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.rating.data.model.FrameRateRequestBody

interface FrameRateApi {
    @POST("v3/feed/system/rate")
    suspend fun submitFrameRate(@Body request: FrameRateRequestBody): ApiResult<Unit>
}
