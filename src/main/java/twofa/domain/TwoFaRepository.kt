package twofa.domain

internal interface TwoFaRepository {

    /**
     * Each call reports a failure by throwing the exception its error maps to.
     */
    suspend fun savePassword(password: String)

    suspend fun updatePassword(oldPassword: String, newPassword: String)

    suspend fun deletePassword(password: String)
}
