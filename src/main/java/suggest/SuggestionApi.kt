/*
 * Declares the Retrofit endpoint that posts a suggestion list request and returns an ApiResult
 * wrapping a list of suggestion responses.
 */
package suggest

import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.model.ListResponse
import us.calrivo.suggest.data.model.SuggestionListRequest
import us.calrivo.suggest.data.model.SuggestionResponse
import app.network.ApiResult

interface SuggestionApi {
    @POST("v3/search/list_suggestions_v1")
    suspend fun listSuggestions(@Body request: SuggestionListRequest): ApiResult<ListResponse<SuggestionResponse>>
}
