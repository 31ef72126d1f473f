/*
 * Declares the Retrofit endpoint that posts a redirect-tracking request body and returns an
 * ApiResult with no payload.
 */
package app.redirect.api

import retrofit2.http.Body
import retrofit2.http.POST
import app.network.ApiResult
import us.calrivo.redirect.data.model.api.TrackRedirectRequest

interface RedirectTrackingApi {

    @POST("v3/redirect/redirect-user-v2")
    suspend fun trackRedirect(
        @Body body: TrackRedirectRequest,
    ): ApiResult<Unit>

}
