package app.feed2

import He.a_2
import He.o_2
import app.network.ApiResult
import us.calrivo.user.video.request.ViewSystemVideoRequest

interface SystemVideoApi {
    /**
     * A view report only succeeds or fails; no response body is expected.
     */
    @o_2("v1/mediaview/view-avideo-v1")
    suspend fun viewSystemVideo(@a_2 body: ViewSystemVideoRequest): ApiResult<Unit>
}
