package app.redirect.api

import He.a_2
import He.o_2
import app.network.ApiResult
import us.calrivo.redirect.data.model.api.TrackRedirectRequest

interface RedirectTrackingApi {

    /**
     * A relative path; the request body is sent as is and no response payload is expected.
     */
    @o_2("v3/redirect/redirect-user-v2")
    suspend fun trackRedirect(
        @a_2 body: TrackRedirectRequest,
    ): ApiResult<Unit>

}
