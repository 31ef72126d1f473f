package app.api.feed

import app.network.ApiResult
import He.a_2
import He.o_2
import us.calrivo.rating.data.model.FrameRateRequestBody

interface FrameRateApi {
    /**
     * Posts the body to a relative path; the base URL comes from the client that builds this
     * interface.
     */
    @o_2("v3/feed/system/rate")
    suspend fun submitFrameRate(@a_2 request: FrameRateRequestBody): ApiResult<Unit>
}
