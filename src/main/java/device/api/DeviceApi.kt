/*
 * Retrofit endpoints that send device data: a PUT of the auth session's device info and a POST of
 * display info, each returning ApiResult without data.
 */
package device.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import us.calrivo.deviceinfo.data.model.DisplayInfoRequest
import us.calrivo.network.request.DeviceInfoRequest

interface DeviceApi {

    @PUT("v3/auth/session/device")
    suspend fun updateDeviceSession(@Body deviceInfo: DeviceInfoRequest): ApiResult<Unit>

    @POST("v1/client-stat/android/device")
    suspend fun postDisplayInfo(@Body displayInfoRequest: DisplayInfoRequest): ApiResult<Unit>

}
