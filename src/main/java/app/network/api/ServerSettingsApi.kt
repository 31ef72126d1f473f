/*
 * Single GET that fetches server settings, with no path or query parameters.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.GET
import us.calrivo.network.model.ServerSettingsResponse

interface ServerSettingsApi {

    @GET("v2/settings")
    suspend fun getServerSettings(): ApiResult<ServerSettingsResponse>

}
