/*
 * Retrofit calls for content regions: both are POSTs, one fetching the regions with no request
 * body and one setting a region, returning ApiResult without data.
 */
package region.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.content.region.data.model.ContentRegionsResponse
import us.calrivo.content.region.data.model.UpdateRegionRequestBody

internal interface RegionApi {

    @POST("v3/feed/get_regions_v1")
    suspend fun getRegions(): ApiResult<ContentRegionsResponse>

    @POST("v3/feed/set_region_v1")
    suspend fun setRegion(
        @Body updateRegionRequestBody: UpdateRegionRequestBody,
    ): ApiResult<Unit>

}
