/*
 * Contract for a profile store that exposes the latest profile Result as a StateFlow, with suspend
 * operations to read, update by strategy, patch, delete, clear or transform it.
 */
package app.myprofile.domain

import app.session.MyProfileEntity
import app.session.Result
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.Gender

interface MyProfileRepository {
    val state: StateFlow<Result<MyProfileEntity>>
    suspend fun getProfile(): Result<MyProfileEntity>
    suspend fun deleteAccount(userId: String)
    /**
     * UpdateMyProfileUseCase supplies the userId after resolving it itself, along with the
     * caller's strategy.
     */
    suspend fun updateProfile(userId: String, strategy: DataFetchStrategy)
    suspend fun patchProfile(params: PatchProfileParams)
    suspend fun clearCache()
    suspend fun updateState(transform: (MyProfileEntity) -> MyProfileEntity)

    /**
     * Null fields are left unchanged by patchProfile.
     */
    data class PatchProfileParams(
        val userId : String,
        val userName : String?,
        val personName : String?,
        val bio : String?,
        val dateOfBirth : LocalDate?,
        val gender: Gender?,
    )
}
