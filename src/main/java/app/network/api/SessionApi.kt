/*
 * Single DELETE on the session path, returning no payload.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.DELETE

interface SessionApi {

    @DELETE("v3/auth/session")
    suspend fun deleteSession(): ApiResult<Unit>
}
