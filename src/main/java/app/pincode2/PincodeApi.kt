/*
 * Retrofit call that posts a new pin code key request with caller headers.
 */
package app.pincode2

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import us.calrivo.network.api.pincode.CreatePinBody

internal interface PincodeApi {
  /**
   * A success carries no value, only Unit.
   */
  @POST("v2/users/2fa/pincode-key")
  suspend fun createPincodeKey(
    @HeaderMap headers: Map<String, String>,
    @Body body: CreatePinBody,
  ): ApiResult<Unit>
}
