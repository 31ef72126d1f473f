/*
 * Retrofit endpoints for listing, registering, defaulting and deleting a user's payment cards;
 * each suspends, puts the user id into the path and returns an ApiResult.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import us.calrivo.network.model.payment.ApiCardRegisterLink
import us.calrivo.network.model.payment.ApiPaymentCard
import us.calrivo.network.model.payment.ResponsePaymentCardDelete

interface PaymentCardApi {

    @GET("v2/payment/users/{user_id}/cards")
    suspend fun getCards(
        @Path("user_id") userId: String
    ): ApiResult<List<ApiPaymentCard>>

    /**
     * Both URLs go out as query parameters of this GET, next to the user id path segment.
     */
    @GET("v2/payment/users/{user_id}/card-register-link")
    suspend fun getCardRegisterLink(
        @Path("user_id") userId: String,
        @Query("redirect_url") redirectUrl: String,
        @Query("fail_url") failUrl: String
    ): ApiResult<ApiCardRegisterLink>

    /**
     * PUT with no body: the card_id path segment alone names the card to make default.
     */
    @PUT("v2/payment/users/{user_id}/cards/{card_id}/default")
    suspend fun setDefaultCard(
        @Path("user_id") userId: String,
        @Path("card_id") cardId: String
    ): ApiResult<ApiPaymentCard>

    @DELETE("v2/payment/users/{user_id}/cards/{card_id}")
    suspend fun deleteCard(
        @Path("user_id") userId: String,
        @Path("card_id") cardId: String
    ): ApiResult<ResponsePaymentCardDelete>
}
