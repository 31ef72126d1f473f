/*
 * Declares two suspend Retrofit calls under v3/feed, each returning its response wrapped in
 * ApiResult.
 */
package media.upload

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import us.calrivo.network.model.ListResponse
import us.calrivo.upload.video.data.model.MediaUploadConfigResponse
import us.calrivo.upload.video.data.model.MediaUploadResultResponse
import us.calrivo.upload.video.data.request.ConfirmMediaUploadRequest

interface MediaUploadApi {

    /**
     * Takes no arguments and returns a list of upload configuration entries.
     */
    @GET("v3/feed/get_upload_media_url_v1")
    suspend fun getUploadMediaUrl(): ApiResult<ListResponse<MediaUploadConfigResponse>>

    /**
     * Sends the request object as the HTTP body.
     */
    @POST("v3/feed/confirm_media_upload_v1")
    suspend fun confirmMediaUpload(
        @Body request: ConfirmMediaUploadRequest
    ): ApiResult<MediaUploadResultResponse>

}
