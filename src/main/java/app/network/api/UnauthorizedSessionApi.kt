/*
 * Single POST to v3/auth/session, with the request object as the body; SessionApi deletes on the
 * same path.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.model.UnauthorizedSessionResponse
import us.calrivo.network.request.UnauthorizedSessionRequest

interface UnauthorizedSessionApi {

    @POST("v3/auth/session")
    suspend fun createUnauthorizedSession(
        @Body unauthorizedSessionRequest: UnauthorizedSessionRequest
    ): ApiResult<UnauthorizedSessionResponse>

}
