/*
 * Declares the Retrofit POST endpoint that reports a system video view, with a Unit result.
 */
package app.feed2

import retrofit2.http.Body
import retrofit2.http.POST
import app.network.ApiResult
import us.calrivo.user.video.request.ViewSystemVideoRequest

interface SystemVideoApi {
    @POST("v1/mediaview/view-avideo-v1")
    suspend fun viewSystemVideo(@Body body: ViewSystemVideoRequest): ApiResult<Unit>
}
