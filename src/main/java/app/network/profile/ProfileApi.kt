package app.network.profile

import app.network.ApiResult
import He.a_2
import He.b_2
import He.f_2
import He.l_2
import He.n_2
import He.p_2
import He.q_2
import He.s_2
import okhttp3.MultipartBody
import us.calrivo.network.api.myprofile.ChangeOtherUserRequestBody
import us.calrivo.network.model.user.ApiAvatar
import us.calrivo.network.model.user.MyProfileResponse

/**
 * Every call returns ApiResult, so failures arrive as values to check rather than as thrown
 * errors.
 */
interface ProfileApi {
    @f_2("v2/users/{userId}")
    suspend fun getProfile(
        @s_2("userId") userId: String,
    ): ApiResult<MyProfileResponse>

    /**
     * Path placeholder is user_id here but userId in getProfile; each must match its own path
     * parameter name.
     */
    @b_2("v2/users/{user_id}")
    suspend fun deleteUser(
        @s_2("user_id") userId: String,
    ): ApiResult<Unit>

    @n_2("v2/users/{user_id}")
    suspend fun updateUser(
        @s_2("user_id") userId: String,
        @a_2 requestBody: ChangeOtherUserRequestBody,
    ): ApiResult<MyProfileResponse>

    /**
     * Sends avatar and background as two parts of one request; both are required.
     */
    @l_2
    @p_2("v2/users/{user_id}/avatar_background")
    suspend fun updateAvatarBackground(
        @s_2(value = "user_id") userId: String,
        @q_2 avatar: MultipartBody.Part,
        @q_2 background: MultipartBody.Part,
    ): ApiResult<ApiAvatar>
}
