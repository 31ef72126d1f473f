/*
 * Declares one suspend Retrofit PUT that sends a file body.
 */
package media.upload

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Url

interface MediaUploadClient {
    @PUT
    suspend fun uploadFile(
        @Url uploadUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body file: RequestBody
    ): Response<Unit>
}
