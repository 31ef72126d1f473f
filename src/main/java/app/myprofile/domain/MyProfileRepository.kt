package app.myprofile.domain

import app.session.MyProfileEntity
import app.session.Result
import gc.Z_2
import kotlinx.datetime.LocalDate
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.Gender

interface MyProfileRepository {
    suspend fun getProfile(): Result<MyProfileEntity>
    suspend fun fetchProfile(userId: String): Result<Any>
    suspend fun updateProfile(userId: String, dataFetchStrategy: DataFetchStrategy): Result<Any>
    suspend fun patchProfile(patchMyProfile: PatchMyProfile): Result<Any?>
    suspend fun clearCache(): Result<Any?>
    suspend fun updateState(update: (Any?) -> Any): Result<Any?>
    fun getState(): Z_2<*>

    /**
     * Null fields are presumably left unchanged by patchProfile.
     */
    data class PatchMyProfile(
        val userId : String,
        val userName : String?,
        val personName : String?,
        val bio : String?,
        val gender: Gender?,
        val birthdayDate : LocalDate?
    )
}
