/*
 * Declares the Retrofit endpoints for BTO banners. Both are suspend POST calls that send a JSON
 * body and return their outcome wrapped in ApiResult.
 */
package app.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.bto.data.model.api.BtoBannersListResponse
import us.calrivo.bto.data.model.api.GetBtoBannersListRequest
import us.calrivo.bto.data.model.api.ViewBtoRequest

interface BannerApi {
    @POST("v3/banner/get-bto-v2")
    suspend fun fetchBtoBanners(@Body body: GetBtoBannersListRequest): ApiResult<BtoBannersListResponse>

    /**
     * Reports that a banner was viewed. The typed result carries only the outcome, no data.
     */
    @POST("v3/banner/view-bto-v2")
    suspend fun viewBtoBanner(@Body body: ViewBtoRequest): ApiResult<Unit>
}
