/*
 * Retrofit declarations for adding an email to a user with PUT and verifying it with POST. Both
 * calls take the user id in the path and return ApiResult with no body.
 */
package email.add.data

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.POST as Post
import retrofit2.http.PUT as Put
import us.calrivo.email.add.data.EmailAddBody
import us.calrivo.email.add.data.VerifyEmailBody

interface EmailAddApi {

    @Put("v2/users/{user_id}/email")
    suspend fun addEmail(@Path("user_id") userId: String, @Body body: EmailAddBody): ApiResult<Unit>

    @Post("v2/users/{user_id}/email/verify")
    suspend fun verifyEmail(@Path("user_id") userId: String, @Body body: VerifyEmailBody): ApiResult<Unit>
}
