package twofa.domain

internal interface TwoFaRepository {

    /**
     * Each call reports success or failure through NetworkResult rather than throwing.
     */
    suspend fun savePassword(newPassword: String): NetworkResult<Unit>

    suspend fun updatePassword(currentPassword: String, newPassword: String): NetworkResult<Unit>

    suspend fun disablePassword(password: String): NetworkResult<Unit>
}
